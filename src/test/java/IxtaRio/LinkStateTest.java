package IxtaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Protocol state: an AMQP link's credit and its session's window block sending, and the would-block text names each cause; an event queue's no-op task. */
class LinkStateTest
{
	@Test
	void creditAndWindowBlockTheLink()
	{
		LinkState link = new LinkState();
		link.setLinkName("orders");
		link.setCredit(1);
		link.onSend();
		// A credit of 1 is used up by one send, which closes the link and raises the delivery
		// count to 1.
		assertFalse(link.isOpen());
		assertEquals(1, link.getDeliveryCount());
		link.setSession(new Session("s1", 0));
		link.updateFlags(1);
		// With a session window of 0 and no credit left, the message names both causes, the
		// session's first.
		assertEquals("Operation would block. The outgoing window for session 's1' has been consumed. All credit for link 'orders' has been consumed.", link.getWouldBlockMessage());
		link.setCredit(5);
		// Restoring credit is not enough while the window is still 0; only the session with window
		// 3 unblocks the link.
		assertFalse(link.updateFlags(0));
		link.setSession(new Session("s1", 3));
		assertTrue(link.updateFlags(1));

		link.setRemoteHandle(7);
		link.setRemoteState(2);
		LinkState copy = new LinkState();
		copy.copyFrom(link);
		assertEquals(7, copy.getRemoteHandle());
		assertEquals(2, copy.getRemoteState());
		// The source never sets a frame size, yet the copy must report 1024.
		assertEquals(1024, copy.getFrameSize());
	}

	@Test
	void activeTaskEventIsDispatchedInOrder() throws Exception
	{
		// The queue's own thread dispatches the task, then the event posted after it.
		java.awt.EventQueue queue = new java.awt.EventQueue();
		java.util.concurrent.CompletableFuture<Boolean> after = new java.util.concurrent.CompletableFuture<Boolean>();
		queue.postEvent(new ActiveTaskEvent());
		queue.postEvent(new java.awt.event.InvocationEvent(queue, () -> after.complete(queue.peekEvent() == null)));
		// Fails after 10 seconds instead of hanging if the queue never runs the second event.
		assertTrue(after.get(10, java.util.concurrent.TimeUnit.SECONDS));
	}
}
