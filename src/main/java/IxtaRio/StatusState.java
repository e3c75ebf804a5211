/*
 * The two states, Busy or Idle, that StatusMonitor.setState takes.
 */
package IxtaRio;

enum StatusState { Busy, Idle }
