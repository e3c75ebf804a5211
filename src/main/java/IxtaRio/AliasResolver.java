package IxtaRio;

import java.util.List;

class AliasResolver extends TreeVisitor {

	public AliasResolver(TreeVisitor parent, List<Exception> errors) {
	
		super(parent, errors);
	}

	@Override
	public void visit(Expression expression, Scope scope, Listener listener) throws Exception {
	
		if(!(expression instanceof ListExpression)) 
			return;
		
		if(expression instanceof BinaryExpression) {
						
			visit(((BinaryExpression)expression).getLeft(), scope, listener);
			visit(((BinaryExpression)expression).getRight(), scope, listener);
			
			return;
		}
		
		// This cast assumes that every non-binary ListExpression is a SelectExpression.
		SelectExpression select = (SelectExpression) expression;
		
		new SelectScopeVisitor(this, this.context, scope, listener).visitSelect(select);

		PredicateRewriter rewriter = new PredicateRewriter();
		
		Predicate oldValue = select.getWhere();
		
		if(oldValue != null) {
				
			rewriter.rewrite(oldValue);
			
			select.setWhere((Predicate)rewriter.result());
		}
		
		oldValue = select.getHaving();
		
		if(oldValue != null) {
		
			rewriter.rewrite(oldValue);
			
			select.setHaving((Predicate)rewriter.result());
		}

		TableRef ref = select.getFrom();
		
		if(ref == null)
			return;
		
		TableSource source = ref.getSource();
		
		if(source == null)
			return;
		
		// A null result means nothing was rewritten, so FROM is left as it is.
		source = rewriteAlias(source);
		
		if(source != null) 
			select.setFrom(TableRef.builder(ref).setSource(source).build());
	}
	
	/**
	 * Rewrites nested sources and the join condition. A new TableSource is returned only when
	 * something changed, and null is returned otherwise.
	 */
	private TableSource rewriteAlias(TableSource target) throws Exception {
		
		TableRef tableRef = null;
		TableSource source = null;
	
		if(target == null)
			return null;

		tableRef = target.getRef();
		
		boolean rewritenTableRef = false;
		
		if((tableRef != null) && (tableRef.getSource() != null)) {
						
			source = rewriteAlias(tableRef.getSource());
				
			if(source != null) {
			
				tableRef = TableRef.builder(tableRef).setSource(source).build();
				rewritenTableRef = true;
			}
		}

		boolean rewritenExpression = false;
			
		PredicateRewriter rewriter = null;
		
		if(target.getCondition()!= null) {
			
			rewriter = new PredicateRewriter();
			rewritenExpression = rewriter.rewrite(target.getCondition());
		}
							
		if(rewritenExpression)
			return new TableSource(target.getName(), tableRef, (Predicate)rewriter.result(), target.getAlias(), target.getFlags());
		else if(rewritenTableRef)
			return new TableSource(target.getName(), tableRef, target.getCondition(), target.getAlias(), target.getFlags());
				
		return null;
	}
}
