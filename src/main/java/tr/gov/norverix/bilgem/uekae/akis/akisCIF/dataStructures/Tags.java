/*
 * Integer tag values for the TLV structures that describe card objects, such as header lists,
 * keys, PIN objects, access rules and RSA key components.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

 public class Tags 
 {
    public static final int HeaderList = 0x4D;
    
    /**
     * The constants are int, so 0xBF stays 191, while a Java byte read with the same bits is -65,
     * so a byte must be masked with 0xFF before it is compared.
     */
    public static final int Key =         0xBF;
    
	public static final int SymmKey =    0x8A;
    public static final int AsymmPriKey =0x90;
    public static final int AsymmPubKey =0xA0;
    public static final int PinObj =     0x81;

    /**
     * KeyHeader shares 0xA0 with AsymmPubKey, and 0x80, 0x81, 0x82 and 0x90 also appear under more
     * than one name, so the number alone cannot say which constant was meant.
     */
    public static final int KeyHeader =  0xA0;
    public static final int ObjName =    0x84;
    public static final int MaxTryCount= 0x9A;
    public static final int RemTryCount= 0x9B;
    public static final int MaxUsageCount=0x9C;
    public static final int RemUsageCount=0x9D;
    public static final int NonRepFlag   =0x9E;
    public static final int ObjLen    =  0x80;
    public static final int Access    =  0xA1;
	public static final int ContactAccess    =  0xCB;
	public static final int ContactlessAccess=  0xCC;
    public static final int BerTLVInfo   =0xA5;
    public static final int Info    =    0x85;

    //key objects
    public static final int RSA    =    0x7F;
    public static final int RSAPriKey =  0x48;
    public static final int P      =     0x92;
    public static final int Q      =     0x93;
    public static final int QInv  =      0x94;
    public static final int DP    =      0x95;
    public static final int DQ    =      0x96;
    public static final int RSAPubKey   =0x49;
    public static final int N      =     0x81;
    public static final int E      =     0x82;

    public static final int CHTag =       0x5F;
    //sub tag
    public static final int CHR =       0x20;
    public static final int CHA =        0x4C;

    /**
     * KMac repeats 0x90, the value of AsymmPriKey.
     */
    public static final int SymDesKey =0xA2;
    public static final int KMac =    0x90;
    public static final int KEnc =    0x91;

//------------------------authentication
    public static final int Pin    =  0x41;
    /**
     * MaxPinLen and MinPinLen repeat 0x80 and 0x81, the values of ObjLen and of PinObj and N.
     */
    public static final int MaxPinLen =  0x80;
    public static final int MinPinLen =  0x81;
    public static final int PinVal  =    0x82;


    public static final int Pen     =    0xC0;


	/**
	 * All members are static, so they can be read without creating an instance, and this
	 * constructor sets nothing.
	 */
	public Tags()
	{
	}
 }
