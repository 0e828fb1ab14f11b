/*
 * Byte selectors for data-retrieval modes, running from 0x01 to 0x12, where some values are reused
 * by two names.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class GetDataModes
{
	public static byte copyright = 0x01;
	public static byte chip = 0x02;
	public static byte atr = 0x03;
	public static byte memory = 0x04;
	public static byte cardType = 0x05;
	public static byte system = 0x06;
	/**
	 * cardLabel shares 0x06 with system, so a value of 0x06 alone cannot tell the two apart.
	 */
	public static byte cardLabel = 0x06;
	public static byte romCheckSum = 0x07;
	public static byte macRomCheckSum = 0x08;
	/**
	 * cardRole shares 0x08 with macRomCheckSum in the same way.
	 */
	public static byte cardRole = 0x08;
	public static byte userInfo = 0x09;
	public static byte versionInfo = 0x0A;
	public static byte serialNumber = 0x0B;
	public static byte oaoaPublicKey = 0x0C;
	public static byte company = 0x0D;
	/**
	 * The casts change nothing here, because every value in this class is below 0x80.
	 */
	public static byte applicationUnit = (byte) 0x0E;
	public static byte cardSerialNumber = (byte) 0x0F;
	public static byte currentDate = (byte) 0x10;
	public static byte atrOptionalBytes = (byte) 0x11;
	public static byte gemKeySeeds = (byte) 0x12;
}
