/*
 * Wraps an EncryptionComponent set up with fixed defaults and exposes transform, which encrypts a
 * string and rethrows component failures unchecked. The client is the component's event sink and
 * forwards error, result and byte events to an optional handler, skipping them when none is set.
 */
package IxtaRio;

public class EncryptionClient implements EncryptionEvents
{
    private EncryptionComponent crypter = null;
    private EncryptionEventHandler service = null;
    
    public EncryptionClient()
    {
        this(null);
    }
    
    public EncryptionClient(EncryptionEventHandler service)
    {
        this(service, null);
    }
    
    public EncryptionClient(EncryptionEventHandler service, Object owner)
    {
        this.service = service;
        
        try
        {
            // A null owner is replaced by the client itself, which is what both shorter
            // constructors lead to.
            crypter = new EncryptionComponent(this, (null==owner?this:owner));
            
            crypter.configuring = true; // set while the options below are applied
            
            // Options applied while configuring is true: encryption mode, the "3DES" algorithm
            // with padding, and no hex output, salt or IV.
            crypter.setUseHex(false);
            crypter.setEncryptMode(true);
            crypter.setAlgorithm("3DES");
            crypter.setUsePadding(true);
            crypter.setUseSalt(false);
            crypter.setUseIv(false);
            crypter.setPassword("");
            crypter.setKeyBytes(new byte[0]);
            crypter.setKeyText("");
            crypter.setIvText("");
            
            // HMAC use is switched on with SHA256, while verification and inclusion are both
            // switched off below.
            crypter.setUseHmac(true);
            crypter.setHashAlgorithm("SHA256");
            
            crypter.setVerifyHmac(false);
            crypter.setIncludeHmac(false);
        }
        catch (DriverException e)
        {
            throw new ComponentRuntimeException(e);
        }
        
        // Cleared only after all setters ran without a DriverException.
        crypter.configuring = false;
    }
    
    public String transform(String source)
    {
        try
        {
            // Encrypts through the component; a DriverException becomes a
            // ComponentRuntimeException.
            return crypter.encryptText(source);
        }
        catch (DriverException  e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

    @Override
    public void notifyError(int code, String message)
    {
        if (null!=service)
            service.onError(code, message);
    }

    @Override
    public void notifyResult(String filename, String sharedKey, String sharedPassword, String signature)
    {
        if (null!=service)
            service.onResult(filename, sharedKey, sharedPassword, signature);
    }

    @Override
    public void notifyBytes(String bytes, String transform, String flags, byte[] signature)
    {
        if (null!=service)
            service.onBytes(bytes, transform, flags, signature);
    }
}
