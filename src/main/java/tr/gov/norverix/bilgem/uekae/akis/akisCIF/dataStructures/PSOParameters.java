package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class PSOParameters
{
	/** The CDS P1/P2 values */
	public P1P2 cds = null;
	/** The VDS P1/P2 values */
	public P1P2 vds = null;
	/** The ENC P1/P2 values */
	public P1P2 enc = null;
	/** The DEC P1/P2 values */
	public P1P2 dec = null;
	/** The CCC P1/P2 values */
	public P1P2 ccc = null;
	/** The VCC P1/P2 values */
	public P1P2 vcc = null;
	/** The Hash P1/P2 values */
	public P1P2 hash = null;
	/** The CERT P1/P2 values */
	public P1P2 cer = null;
}
