package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * This class represents the abstract notion of a key.
 *
 */
public class AkisKey
{	
	/** The identifier */
	protected byte 		mKeyID;
	/** The type */
	protected KeyType 	mkeyType;
	
	/** Instantiate an Akis key */
	public AkisKey()
	{
		
	}
	
	/** Instantiate an Akis key
	 * 
	 * @param keyID		the key identifier
	 * @param keyType	the key type
	 */
	public AkisKey(byte keyID,
			   	   KeyType keyType)
	{		
		mKeyID 				= keyID;
		mkeyType 			= keyType;
	}
	
	/** Returns the key identifier */
	public byte getKeyID()
	{
		return mKeyID;
	}

	/** Returns the key type */
	public KeyType getKeyType()
	{
		return mkeyType;
	}	
}
