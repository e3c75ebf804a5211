package IxtaRio;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

/**
 * An active event whose dispatch does nothing.
 * 
 * @see java.awt.ActiveEvent
 */
class ActiveTaskEvent extends AWTEvent implements ActiveEvent {
    ActiveTaskEvent() {
        // AWTEvent needs a non-null source, so a throwaway object is used.
        super(new Object(), 0);
    }

    @Override
    public void dispatch() {
    }
}
