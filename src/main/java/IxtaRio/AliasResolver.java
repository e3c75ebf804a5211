/*
 * Rewrites the predicates of a parsed select tree. Compound selects recurse into both sides. For a
 * plain select, a NestedJoinVisitor runs first, and then WHERE, HAVING and every join condition in
 * the FROM source pass through a PredicateRewriter. The source reference is rebuilt only when some
 * join in its chain changed.
 */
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
		
		// This cast assumes that every QueryStatement other than a CompoundSelect is a SelectStatement.
		SelectStatement select = (SelectStatement) statement;
		
		new NestedJoinVisitor(this, this.errors, context, data).visitSelect(select);

		// One rewriter serves WHERE and then HAVING, and its result() is read right after each
		// rewrite call, before the rewriter is reused.
		PredicateRewriter rewriter = new PredicateRewriter();
		
		Condition condition = select.getWhere();
		
		if(condition != null) {
				
			rewriter.rewrite(condition);
			
			select.setWhere((Condition)rewriter.result());
		}
		
		condition = select.getHaving();
		
		if(condition != null) {
		
			rewriter.rewrite(condition);
			
			select.setHaving((Condition)rewriter.result());
		}

		TableReference ref = select.getSource();
		
		if(ref == null)
			return;
		
		JoinClause join = ref.getJoin();
		
		if(join == null)
			return;
		
		// rewriteJoin returns null when nothing changed, and the source is then kept as it was.
		join = rewriteJoin(join);
		
		if(join != null) 
			select.setSource(TableReference.builder(ref).join(join).build());
	}
	
	/**
	 * Rewrites nested sources and the join condition. A new JoinClause is returned only when
	 * something changed, and null is returned otherwise.
	 */
	private JoinClause rewriteJoin(JoinClause join) throws Exception {
		
		TableReference tableRef = null;
		JoinClause nested = null;
	
		if(join == null)
			return null;

		tableRef = join.getTable();
		
		boolean rewritenTableRef = false;
		
		if((tableRef != null) && (tableRef.getJoin() != null)) {
						
			nested = rewriteJoin(tableRef.getJoin());
				
			if(nested != null) {
			
				tableRef = TableReference.builder(tableRef).join(nested).build();
				rewritenTableRef = true;
			}
		}

		boolean rewritenExpression = false;
			
		PredicateRewriter rewriter = null;
		
		if(join.getCondition()!= null) {
			
			rewriter = new PredicateRewriter();
			// A change reported here wins. Both new clauses carry the possibly rebuilt tableRef,
			// so an unchanged condition over a changed nested join still yields a new clause that
			// keeps the old condition.
			rewritenExpression = rewriter.rewrite(join.getCondition());
		}
							
		if(rewritenExpression)
			return new JoinClause(join.getType(), tableRef, (Condition)rewriter.result(), join.getUsing());
		else if(rewritenTableRef)
			return new JoinClause(join.getType(), tableRef, join.getCondition(), join.getUsing());
				
		return null;
	}
}
