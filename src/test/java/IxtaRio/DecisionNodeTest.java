package IxtaRio;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** DecisionNode's counting rule: a name that follows itself is repeated (2); one seen once and then another name is 1. */
class DecisionNodeTest {
    @Test
    void namesThatFollowThemselvesAreRepeated() throws DriverException {
        DecisionNode root = new DecisionNode(true);
        root.addEntry("tag", "a");
        root.addEntry("tag", "b");
        root.addEntry("id", "1");
        root.addEntry("title", "x");
        root.addEntry("id", "2");
        assertEquals(2, root.getCounts().get("tag").intValue());
        // The first "tag" entry is marked repeated because the next entry has the same name.
        assertTrue(root.getEntry(0).isRepeated());
        // id came back after another name: seen once, not a run
        assertEquals(1, root.getCounts().get("id").intValue());
        DecisionNode child = root.addChild("meta", null);
        child.addEntry("tag", "c");
        // The child shares the root's counts map itself, not a copy. Its "tag", which follows
        // another name, leaves the count at 2.
        assertSame(root.getCounts(), child.getCounts());
        assertEquals(2, child.getCounts().get("tag").intValue());
    }
}
