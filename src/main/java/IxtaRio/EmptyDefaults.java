/*
 * Subclasses ConnectionDefaults without adding or overriding any member.
 */
package IxtaRio;

class EmptyDefaults extends ConnectionDefaults
{
}
