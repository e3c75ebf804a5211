/*
 * Wraps a DecryptionComponent so callers can decrypt text without handling checked exceptions, and
 * relays the component's status, flag and message events to an optional handler. The client
 * registers itself as the component's event sink, so each notify method runs on the component's
 * behalf and does nothing when no handler was given.
 */
package IxtaRio;

public class DecryptionClient implements DecryptionEvents
{
    private DecryptionComponent crypter = null;
    private DecryptionEventHandler service = null;
    
    public DecryptionClient()
    {
        this(null);
    }
    
    public DecryptionClient(DecryptionEventHandler service)
    {
        this(service, null);
    }
    
    public DecryptionClient(DecryptionEventHandler service, Object owner)
    {
        this.service = service;
        
        try
        {
            // When no owner is passed, the client itself is handed to the component as the owner.
            crypter = new DecryptionComponent(this, (null==owner?this:owner));
            crypter.configuring = true; // set while the options below are applied
            crypter.setUseHex(false);
       		crypter.setStrictMode(false);
        }
        catch (DriverException e)
        {
            throw new ComponentRuntimeException(e);
        }
        
        // Reached only when every setter above succeeded; a DriverException leaves the constructor
        // through the rethrow instead.
        crypter.configuring = false;
    }
    
    public String decrypt(String cipherText)
    {
        try
        {
            // Any DriverException from the component comes back to the caller as an unchecked
            // ComponentRuntimeException.
            return crypter.decryptText(cipherText);
        }
        catch (DriverException  e)
        {
            throw new ComponentRuntimeException(e);
        }
    }
    
    @Override
    public void notifyStatus(int error, String errormessage)
    {
        if (null!=service)
            service.onStatus(error, errormessage);
    }

    @Override
    public void notifyFlags(long headerType, int headerLength, int flags, boolean[] fields)
    {
        if (null!=service)
            service.onFlags(headerType, headerLength, flags, fields);
    }

    @Override
    public void notifyMessage(String message)
    {
        if (null!=service)
            service.onMessage(message);
    }
}
