package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/** The P1 and P2 parameter bytes of a card command */
public class P1P2
{
	public byte p1;
	public byte p2;
}
