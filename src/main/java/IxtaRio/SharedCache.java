package IxtaRio;

import java.util.Hashtable;

/** Objects that the operations of one connection share. */
public class SharedCache extends Hashtable<String, Object> {
}
