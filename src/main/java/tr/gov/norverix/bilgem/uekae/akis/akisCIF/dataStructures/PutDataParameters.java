package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class PutDataParameters 
{
	/** The FLAG1 P1/P2 values */
	public P1P2 flag1 = null;
	/** The FLAG2 P1/P2 values */
	public P1P2 flag2 = null;
	/** The Card Tag P1/P2 values */
	public P1P2 cardTag = null;
	/** The Configuration1 P1/P2 values */
	public P1P2 configuration1 = null;
	/** The Configuration2 P1/P2 values */
	public P1P2 configuration2 = null;
	/** The FLAG3 P1/P2 values */
	public P1P2 flag3 = null;
	/** The BAC Error Info P1/P2 values */
	public P1P2 bacErrorInfo = null;
	/** The User Info P1/P2 values */
	public P1P2 userInfo = null;
	/** The ATS Private Space Info P1/P2 values */
	public P1P2 AtsPrivateSpaceInfo = null;
	/** The Configuration P1/P2 values */
	public P1P2 configuration = null;
	/** The Card Type P1/P2 values */
	public P1P2 cardType = null;
	/** The Application Config P1/P2 values */
	public P1P2 applicationConfig = null;
	/** The Copyright P1/P2 values */
	public P1P2 copyright = null;
	/** The Company P1/P2 values */
	public P1P2 company = null;
	/** The Application unit  P1/P2 values */
	public P1P2 applicationUnit = null;
	/** The Config bytes P1/P2 values */
	public P1P2 configBytes = null;
	/** The set baud rate P1/P2 values */
	public P1P2 setBaudRate = null;
	/** The card serial number P1/P2 values */
	public P1P2 cardSerialNumber = null;
	/** Thecard role P1/P2 values */
	public P1P2 cardRole = null;
	/** The current date P1/P2 values */
	public P1P2 currentDate = null;
	/** The  atr optional bytes P1/P2 values */
	public P1P2 atrOptionalBytes = null;
	/** The card label P1/P2 values */
	public P1P2 cardLabel = null;
}
