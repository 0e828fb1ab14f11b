package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/** The kinds of key object a card holds (see Tags.SymmKey, AsymmPriKey, AsymmPubKey) */
public enum KeyType
{
	SYMMETRIC,
	ASYMMETRIC_PRIVATE,
	ASYMMETRIC_PUBLIC
}
