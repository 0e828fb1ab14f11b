/*
 * Two-byte file identifiers for the master file, a PKCS15 directory and three files under it.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class FileIDs {

	/**
	 * Each ID is written high byte first.
	 */
	public final static byte[] MF = {0x3F, 0x00}; 
	public final static byte[] PKCS15 = {0x3D, 0x00};	
	
	//PKCS15 files
	public final static byte[] PrKDF = {0x2F, 0x01};	
	public final static byte[] PuKDF = {0x2F, 0x02};	
	public final static byte[] CDF = {0x2F, 0x04};	
}
