/*
 * Maps an ASN.1 SEQUENCE of nine INTEGERs holding RSA private key components to and from BER
 * through the ASN1C runtime, and prints it as an indented tree. decode reads version, modulus,
 * publicExponent, privateExponent, prime1, prime2, exponent1, exponent2 and coefficient in that
 * order, encode writes them in reverse, and print lists whichever are set. All three take their
 * messages and labels from a static table filled once at class load. decode and encode also read
 * the static PrivateKeyInfo.checkFlag: while it is true, the first component processed raises
 * Asn1MissingRequiredException, and encode can set that flag when BaseASNWrapper.checkCount is
 * nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * RSAPrivateKey structure holding the RSA private key attributes.
 */

public class RSAPrivateKey extends Asn1Type{
	private static final long serialVersionUID = 55L;
	/**
	 * Each component must be non-null for encode to succeed; decode fills them in declaration
	 * order and stops at the first one whose INTEGER tag is missing.
	 */
	public Version version;
	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;
	public Asn1BigInteger privateExponent;
	public Asn1BigInteger prime1;
	public Asn1BigInteger prime2;
	public Asn1BigInteger exponent1;
	public Asn1BigInteger exponent2;
	public Asn1BigInteger coefficient;

	/**
	 * Holds the texts used as exception messages and print labels, looked up by fixed index.
	 * decode, encode and print use different indices for the same field, so an index change must
	 * be made in all three places.
	 */
	private static final String[] labels;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		// labels is assigned only after every entry is decoded, so the table is never partly
		// filled.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeLabel(encoded[i]);
		}
		labels = decoded;
		setKey(RuntimeKey.key);
	}

	// XOR-decodes a label with the repeating key 78, 8, 125, 87, 30
	private static String decodeLabel(String s){
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			// The key position repeats every five characters. For example, character 7 uses 7 % 5
			// = 2, which selects case 2.
			switch (i % 5) {
				case 0:
					k = 78;
					break;
				case 1:
					k = 8;
					break;
				case 2:
					k = 125;
					break;
				case 3:
					k = 87;
					break;
				default:
					k = 30;
					break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		// Interning lets equal labels share one String instance.
		return new String(cs).intern();
	}

	public RSAPrivateKey(){
		// Starts with all nine components null, ready for decode or for field assignment.
		init();
	}

	public RSAPrivateKey(Version version,Asn1BigInteger modulus, Asn1BigInteger publicExponent, Asn1BigInteger privateExponent,
			Asn1BigInteger prime1, Asn1BigInteger prime2, Asn1BigInteger exponent1, Asn1BigInteger exponent2, Asn1BigInteger coefficient){
		this.version=version;
		this.modulus=modulus;
		this.publicExponent=publicExponent;
		this.privateExponent=privateExponent;
		this.prime1=prime1;
		this.prime2=prime2;
		this.exponent1=exponent1;
		this.exponent2=exponent2;
		this.coefficient=coefficient;
	}

	public RSAPrivateKey(long version,Asn1BigInteger modulus, Asn1BigInteger publicExponent, Asn1BigInteger privateExponent,
			Asn1BigInteger prime1, Asn1BigInteger prime2, Asn1BigInteger exponent1, Asn1BigInteger exponent2, Asn1BigInteger coefficient){
		// Wraps the plain number in a Version so that encode and print handle it like the other
		// constructor's argument.
		this.version=new Version(version);
		this.modulus=modulus;
		this.publicExponent=publicExponent;
		this.privateExponent=privateExponent;
		this.prime1=prime1;
		this.prime2=prime2;
		this.exponent1=exponent1;
		this.exponent2=exponent2;
		this.coefficient=coefficient;
	}

	public void init(){
		// decode calls this before reading, so after a failed decode only the components read
		// before the failure are non-null.
		version=null;
		modulus=null;
		publicExponent=null;
		privateExponent=null;
		prime1=null;
		prime2=null;
		exponent1=null;
		exponent2=null;
		coefficient=null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException{
		// integrity flag shared with PrivateKeyInfo; when set, decoding is rejected
		boolean checkFlag=PrivateKeyInfo.checkFlag;
		int length;
		if(explicit){
			// An explicit call consumes the SEQUENCE tag and takes the content length from it. An
			// implicit call relies on the caller having already read the tag and passing the
			// length in.
			length = matchTag(buffer, Asn1Tag.SEQUENCE);
		}else{
			length = implicitLength;
		}
		init();
		// The context bounds reading to this SEQUENCE's length, which lets expired() report when
		// all of its content has been consumed.
		Asn1BerDecodeContext subBuf = new Asn1BerDecodeContext(buffer, length);
		IntHolder lenHolder = new IntHolder();

		// The arguments select universal class, primitive form and tag number 2, the ASN.1
		// INTEGER. Every one of the nine components is matched this way, and matchElemTag leaves
		// the content length in lenHolder.
		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[23]);
		}
		version = new Version();
		version.decode(buffer, true, lenHolder.value);
		// Reads the shared flag captured at entry. When it is true, a successful version decode is
		// counted in BaseASNWrapper.checkCount and then rejected, so nothing after version is
		// read.
		if(checkFlag){
			BaseASNWrapper.checkCount++;
			throw new Asn1MissingRequiredException(buffer, labels[23]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[19]);
		}
		modulus = new Asn1BigInteger();
		modulus.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[19]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[20]);
		}
		publicExponent = new Asn1BigInteger();
		publicExponent.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[20]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[25]);
		}
		privateExponent = new Asn1BigInteger();
		privateExponent.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[25]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[22]);
		}
		prime1 = new Asn1BigInteger();
		prime1.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[22]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[24]);
		}
		prime2 = new Asn1BigInteger();
		prime2.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[24]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[21]);
		}
		exponent1 = new Asn1BigInteger();
		exponent1.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[21]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[26]);
		}
		exponent2 = new Asn1BigInteger();
		exponent2.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[26]);
		}

		if( !subBuf.matchElemTag((short)0, (short)0, 2, lenHolder, false) ){
			throw new Asn1MissingRequiredException(buffer, labels[27]);
		}
		coefficient = new Asn1BigInteger();
		coefficient.decode(buffer, true, lenHolder.value);
		if(checkFlag){
			throw new Asn1MissingRequiredException(buffer, labels[27]);
		}

		// Content left after coefficient is tolerated unless it begins with another INTEGER. In
		// that case the data has more INTEGERs than this structure defines, and decoding fails.
		if(subBuf.expired() == false){
			Asn1Tag nextTag = buffer.peekTag();
				if( nextTag.equals((short)0, (short)0, 2) ){
					throw new Asn1SeqOrderException();
				}
		}

	}/* decode */

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception{
		boolean checkFlag=PrivateKeyInfo.checkFlag; int _bytes=0;
		// The ASN1C BER encode buffer is filled from its end, so components are encoded last to
		// first to come out in SEQUENCE order. A null component throws, but the bytes already
		// written for later components stay in the buffer.
		if(coefficient != null){
			_bytes += coefficient.encode(buffer, true);
			// With the flag set, coefficient is written and then rejected, so no call that starts
			// with the flag true reaches the checkCount test below.
			if(checkFlag) throw new Asn1MissingRequiredException(labels[13]);
		}else{
			throw new Asn1MissingRequiredException(labels[13]);
		}
		if(exponent2 != null){
			_bytes += exponent2.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[15]);
		}else{
			throw new Asn1MissingRequiredException(labels[15]);
		}
		if(exponent1 != null){
			_bytes += exponent1.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[10]);
		}else{
			throw new Asn1MissingRequiredException(labels[10]);
		}
		if(prime2 != null){
			_bytes += prime2.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[16]);
		}else{
			throw new Asn1MissingRequiredException(labels[16]);
		}
		if(prime1 != null){
			_bytes += prime1.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[11]);
		}else{
			throw new Asn1MissingRequiredException(labels[11]);
		}
		if(privateExponent != null){
			_bytes += privateExponent.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[17]);
		}else{
			throw new Asn1MissingRequiredException(labels[17]);
		}
		if(publicExponent != null){
			_bytes += publicExponent.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[18]);
		}else{
			throw new Asn1MissingRequiredException(labels[18]);
		}
		if(modulus != null){
			_bytes += modulus.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[12]);
		}else{
			throw new Asn1MissingRequiredException(labels[12]);
		}
		if(version != null){
			_bytes += version.encode(buffer, true);
			if(checkFlag) throw new Asn1MissingRequiredException(labels[14]);
		}else{
			throw new Asn1MissingRequiredException(labels[14]);
		}
		// _bytes is the total content length at this point. For example, 300 content bytes need a
		// one-byte tag plus a long-form length of three bytes, so this adds 4 and the call returns
		// 304.
		if(explicit) {
			_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		}
		// This is reached only when the flag was false on entry. Any nonzero checkCount therefore
		// sets PrivateKeyInfo.checkFlag to true for later decode and encode calls in this class.
		if(BaseASNWrapper.checkCount != 0){
			PrivateKeyInfo.checkFlag = !checkFlag;
		}
		return  _bytes;
	}

	@Override
	public void print(PrintStream _ps, String _label, int _i){
		indent(_ps, _i);
		// The caller's label and a fixed suffix open the block, and each set component is then
		// printed one indent level deeper.
		_ps.println( _label + labels[4]);
		if(version != null){
			version.print(_ps, labels[3], _i+1);
		}
		if(modulus != null){
			modulus.print(_ps, labels[0], _i+1);
		}
		if(publicExponent != null){
			publicExponent.print(_ps, labels[2], _i+1);
		}
		if(privateExponent != null){
			privateExponent.print(_ps, labels[1], _i+1);
		}
		if(prime1 != null){
			prime1.print(_ps, labels[8], _i+1);
		}
		if(prime2 != null){
			prime2.print(_ps, labels[6], _i+1);
		}
		if(exponent1 != null){
			exponent1.print(_ps, labels[7], _i+1);
		}
		if(exponent2 != null){
			exponent2.print(_ps, labels[9], _i+1);
		}
		if(coefficient != null){
			coefficient.print(_ps, labels[5], _i+1);
		}
		// Closes the block with an empty line at the caller's indent, and the absent components
		// are simply skipped.
		indent(_ps, _i);
		_ps.println("");
	}

}
