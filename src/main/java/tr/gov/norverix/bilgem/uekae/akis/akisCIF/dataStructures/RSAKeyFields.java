/*
 * Mutable holder for one RSA key: an integer ID, usage and protection flags, start and end dates
 * kept as digit characters, and the key components as byte arrays.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class RSAKeyFields {
	public int keyID;

	/**
	 * DateFields is an inner class, so each instance belongs to an RSAKeyFields, as with the two
	 * date fields below.
	 */
	public class DateFields
	{
		public char[] day = new char[2];
		public char[] month = new char[2];
		public char[] year = new char[4];
	}
	
	// key attributes
	public boolean derivation;
	public boolean decrypt;
	public boolean signature;
	public boolean signRecover;
	public boolean unwrap;
	public boolean local;
	public boolean sensitive;
	public boolean extractable;
	public boolean neverExtractable;
	public DateFields startDate = new DateFields();
	public DateFields endDate = new DateFields();
	public boolean encryption;
	public boolean verification;
	public boolean verifyRecover;
	public boolean	wrap;

	
	// key values
	public byte[] modBytes;
	/**
	 * modulusBit is set apart from modBytes, and nothing here ties it to the array length.
	 */
	public long	modulusBit;
	/**
	 * The component arrays stay null until assigned.
	 */
	public byte[] private_Exponent;
	public byte[] public_Exponent;
	public byte[] prime_1;
	public byte[] prime_2;
	public byte[] exponent_1;
	public byte[] exponent_2;
	public byte[] coefficient;
		


}
