/*
 * The stages of one connection's login, in the order Authenticator moves through them.
 */
package IxtaRio;

enum AuthState { SentScramble, AuthSwitch, Authenticated }
