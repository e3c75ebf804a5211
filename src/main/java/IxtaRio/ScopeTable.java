package IxtaRio;

import java.util.Hashtable;

// a table with a parent chain: lookups walk from this
// table up to the root and return the first match.

public class ScopeTable extends Hashtable<String,Object> {
    /**
     * Null marks the root.
     */
    private final ScopeTable parent;

    public ScopeTable(ScopeTable parent) {
        this.parent  = parent;
    }
    
    public Object lookup(String key) {
    	// Returns null both when the key is missing and when it maps to null in a found scope.
    	// Hashtable itself refuses null values.
    	ScopeTable table = findScope(key);
    	if(table != null)
    		return table.get(key);
    	else
    		return null;
    }
   
    public ScopeTable findScope(String key) {
    	ScopeTable scope = this;
    	
    	while(scope != null) {
    		// The nearest scope wins, so a child entry hides the parent's entry with the same key.
    		if(scope.containsKey(key))
    			return scope;
    		else
    			scope = scope.parent;
    	}
    	
    	return null;
    }
    
    /**
     * Walks parents to the table with no parent; this table itself if it has none.
     */
    public ScopeTable root() {
        ScopeTable cur = this; 
        
        while(cur.parent != null) {
            cur = cur.parent;
        }
        
        return cur;
    }
}
