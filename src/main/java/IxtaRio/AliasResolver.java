package IxtaRio;

import java.util.List;

class AliasResolver extends QueryRewriter {

	public AliasResolver(QueryRewriter parent, List<Exception> errors) {
	
		super(parent, errors);
	}

	@Override
	public void rewrite(QueryStatement statement, QueryContext context, RequestContext data) throws Exception {
	
		if(!(statement instanceof QueryStatement)) 
			return;
		
		if(statement instanceof CompoundSelect) {
						
			rewrite(((CompoundSelect)statement).getLeft(), context, data);
			rewrite(((CompoundSelect)statement).getRight(), context, data);
			
			return;
		}
		
		// This cast assumes that every non-binary ListExpression is a SelectExpression.
		SelectStatement select = (SelectStatement) statement;
		
		new NestedJoinVisitor(this, this.errors, context, data).visitSelect(select);

		PredicateRewriter rewriter = new PredicateRewriter();
		
		Condition oldValue = select.getWhere();
		
		if(oldValue != null) {
				
			rewriter.rewrite(oldValue);
			
			select.setWhere((Condition)rewriter.result());
		}
		
		oldValue = select.getHaving();
		
		if(oldValue != null) {
		
			rewriter.rewrite(oldValue);
			
			select.setHaving((Condition)rewriter.result());
		}

		TableReference ref = select.getSource();
		
		if(ref == null)
			return;
		
		JoinClause source = ref.getJoin();
		
		if(source == null)
			return;
		
		// A null result means nothing was rewritten, so FROM is left as it is.
		source = rewriteAlias(source);
		
		if(source != null) 
			select.setSource(TableReference.builder(ref).join(source).build());
	}
	
	/**
	 * Rewrites nested sources and the join condition. A new JoinClause is returned only when
	 * something changed, and null is returned otherwise.
	 */
	private JoinClause rewriteAlias(JoinClause target) throws Exception {
		
		TableReference tableRef = null;
		JoinClause source = null;
	
		if(target == null)
			return null;

		tableRef = target.getTable();
		
		boolean rewritenTableRef = false;
		
		if((tableRef != null) && (tableRef.getJoin() != null)) {
						
			source = rewriteAlias(tableRef.getJoin());
				
			if(source != null) {
			
				tableRef = TableReference.builder(tableRef).join(source).build();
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
			return new JoinClause(target.getType(), tableRef, (Condition)rewriter.result(), target.getUsing());
		else if(rewritenTableRef)
			return new JoinClause(target.getType(), tableRef, target.getCondition(), target.getUsing());
				
		return null;
	}
}
