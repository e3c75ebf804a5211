package IxtaRio;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

class DsaKeyPair extends KeyPairBase
{
	// Private key field
	public BigInteger privateValue = null;		// Private value

	// Shared public and private values
	public BigInteger prime = null;				// Prime P 
	public BigInteger subprime = null;			// Subprime Q
	public BigInteger generator = null;			// Generator G
	
	// Public Value
	public BigInteger publicValue = null;
	

	public DsaKeyPair()
	{
		// The type code set here identifies DSA to the base class.
		algorithm = 2;
	}


	/**
	 *   Build public and private keys from initialization information.
	 */
	public void buildKeys(String provider) throws DriverException
	{
		// P, Q and G are always required; at least one of the public and private values must also
		// be set.
		if ( prime == null || subprime == null || generator == null )
		{
			throw new DriverException( 280, "DSA key data is missing one or more parameters." );

		} else
		if ( publicValue != null || privateValue != null )
		{
			if ( publicValue == null )
			{
				//   Create public value.
				publicValue = generator.modPow( privateValue, prime );
			}

			// Build keys
			try
			{
				KeyFactory kf = getKeyFactory("DSA", provider);
				
				// Rebuild public key
				if ( publicValue != null )
				{
					DSAPublicKeySpec ks = new DSAPublicKeySpec( publicValue, prime, subprime, generator);
					publicKey = kf.generatePublic( ks );
				}

				// Rebuild private key
				if ( privateValue != null )
				{
					DSAPrivateKeySpec ks = new DSAPrivateKeySpec( privateValue,
							prime, subprime, generator);
					 privateKey = kf.generatePrivate(ks);
				}

			} catch (Exception ex)
			{
				// Any failure from the key factory is reported with this one message, and the
				// original cause is not kept.
				throw new DriverException( 280, "Could not validate DSA key data." );
			}

		} else
		{
			throw new DriverException( 280, "DSA key data contained no public or private values." );
		}

	}


	/**
	 * Returns the key size.
	 */
	@Override
	public int getKeySize()
	{
		// The size is the bit length of P, or 0 before P is set.
		return prime != null ? prime.bitLength() : 0;
	}
}
