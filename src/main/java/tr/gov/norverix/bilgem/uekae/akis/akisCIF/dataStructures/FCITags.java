/*
 * Byte constants for the tags of a file control information template, each named after its hex
 * value.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class FCITags
{
	/**
	 * Values from 0x80 up exceed the byte range, so the casts store them as negatives, for example
	 * 0x80 as -128.
	 */
	public static final byte EFLength_80 = (byte)0x80, EFLength_81 = (byte)0x81;
	public static final byte FDB_82 = (byte)0x82, FID_83 = (byte)0x83, DFName_84 = (byte)0x84;
	public static final byte AccessInfo_86 = (byte)0x86, FCI_FID_87 = (byte)0x87, SFI_88 = (byte)0x88;
	public static final byte LCS_8A = (byte)0x8A, SAExp_8B = (byte)0x8B, ARR_A1 = (byte)0xA1;
}
