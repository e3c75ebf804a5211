package IxtaRio;

/**
 * Block cipher suite settings and factories for its encryptor and decryptor.
 */
public class Rc2CipherSuite extends BlockCipherSuite
{
	/**
	 * Constructor
	 */
	public Rc2CipherSuite()
	{
		// Cipher Suite settings
		keySizes = new SizeRange[] { new SizeRange( CryptoPolicy.exportRestricted ? 40 : 112, 128, 8 ) };
		// The key range starts at 40 bits under export restriction and at 112 otherwise, and goes
		// up to 128 in steps of 8.
		blockSizes = new SizeRange[] { new SizeRange( 64, 64, 0 ) };

		// A 64-bit MAC key is 8 bytes, and the 128-bit key is the top of the key range.
		macKeyBits = 64;
		blockBits = 64;
		keyBits = 128;

		cipherMode = CipherBase.CBC;
		paddingMode = 1;
	}


	/**
	 * 	Factory method to create an Encryptor.
	 *
	 *   @param key Encryption key
	 *   @param iv Initialization vector
	 */
	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] iv)
			throws ProtocolException
	{
		// The encryptor and decryptor take the same mode, padding and block size, so one reads
		// what the other writes.
		return new CipherEncryptor( key, iv, cipherMode, paddingMode, blockBits );
	}


	/**
	 * 	 Factory method to create a Decryptor.
	 *
	 *   @param key Encryption key
	 *   @param iv Initialization vector
	 */
	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] iv)
			throws ProtocolException
	{
		return new CipherDecryptor( key, iv, cipherMode, paddingMode, blockBits );
	}


	/**
	 *     Generates a random 16 byte encryption key
	 */
	@Override
	public void generateKey()
			throws ProtocolException
	{
		// 128 bits over 8 gives a 16-byte key.
		setKey( RandomBytes.generate( keyBits/8 ) );
	}


	/**
	 *    Generates a random 8 byte mac key
	 */
	@Override
	public void generateMacKey()
			throws ProtocolException
	{
		// 64 bits over 8 gives an 8-byte MAC key.
		setMacKey( RandomBytes.generate( macKeyBits / 8 ) );
	}



		@Override
		public void setKey(byte[] key )
				throws ProtocolException
		{
			// This passes the key on unchanged; generateKey also sets its key through here.
			super.setKey( key );
		}
	}
