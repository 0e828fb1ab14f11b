package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYACAControlReqMsg::islemtipi.
 *
 */
public class ESYACAControlReqMsg_islemtipi extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;
	public static final int _INITCA = 0;
	public static final int _STARTCA = 1;
	public static final int _STOPCA = 2;
	public static final int _STARTCRLSERVICE = 3;
	public static final int _STOPCRLSERVICE = 4;
	public static final int _GETSTATUS = 5;
	public static final int _ONAYLANDI = 6;
	public static final int _REDDEDILDI = 7;
	// The runtime key must be set before any instance is created.
	static {
		setKey ( RuntimeKey.key );
	}
	protected static final ESYACAControlReqMsg_islemtipi _initCA =
		new ESYACAControlReqMsg_islemtipi ( _INITCA );
	protected static final ESYACAControlReqMsg_islemtipi _startCA =
		new ESYACAControlReqMsg_islemtipi ( _STARTCA );
	protected static final ESYACAControlReqMsg_islemtipi _stopCA =
		new ESYACAControlReqMsg_islemtipi ( _STOPCA );
	protected static final ESYACAControlReqMsg_islemtipi _startCRLService =
		new ESYACAControlReqMsg_islemtipi ( _STARTCRLSERVICE );
	protected static final ESYACAControlReqMsg_islemtipi _stopCRLService =
		new ESYACAControlReqMsg_islemtipi ( _STOPCRLSERVICE );
	protected static final ESYACAControlReqMsg_islemtipi _getStatus =
		new ESYACAControlReqMsg_islemtipi ( _GETSTATUS );
	protected static final ESYACAControlReqMsg_islemtipi _onaylandi =
		new ESYACAControlReqMsg_islemtipi ( _ONAYLANDI );
	protected static final ESYACAControlReqMsg_islemtipi _reddedildi =
		new ESYACAControlReqMsg_islemtipi ( _REDDEDILDI );
	protected ESYACAControlReqMsg_islemtipi ( int value_ )
	{
		super ( value_ );
	}
	public static ESYACAControlReqMsg_islemtipi initCA()
	{
		return _initCA;
	}
	public static ESYACAControlReqMsg_islemtipi startCA()
	{
		return _startCA;
	}
	public static ESYACAControlReqMsg_islemtipi stopCA()
	{
		return _stopCA;
	}
	public static ESYACAControlReqMsg_islemtipi startCRLService()
	{
		return _startCRLService;
	}
	public static ESYACAControlReqMsg_islemtipi stopCRLService()
	{
		return _stopCRLService;
	}
	public static ESYACAControlReqMsg_islemtipi getStatus()
	{
		return _getStatus;
	}
	public static ESYACAControlReqMsg_islemtipi onaylandi()
	{
		return _onaylandi;
	}
	public static ESYACAControlReqMsg_islemtipi reddedildi()
	{
		return _reddedildi;
	}

	/**
	 * Create an ESYACAControlReqMsg_islemtipi enum from an int value.
	 *
	 * @param _value The int value to create an ESYACAControlReqMsg_islemtipi for.
	 * @return The created ESYACAControlReqMsg_islemtipi enum
	 */
	public static ESYACAControlReqMsg_islemtipi valueOf ( int _value )
		throws Asn1InvalidEnumException
	{
		try {
			switch ( _value ) {
				case ( _INITCA ) : return initCA();
				case ( _STARTCA ) : return startCA();
				case ( _STOPCA ) : return stopCA();
				case ( _STARTCRLSERVICE ) : return startCRLService();
				case ( _STOPCRLSERVICE ) : return stopCRLService();
				case ( _GETSTATUS ) : return getStatus();
				case ( _ONAYLANDI ) : return onaylandi();
				case ( _REDDEDILDI ) : return reddedildi();
			}
		}
		catch ( Asn1InvalidEnumException e ) {
			throw e;
		}
		throw new Asn1InvalidEnumException ( _value );
	}
	/**
	 * Encode this ESYACAControlReqMsg_islemtipi.
	 *
	 * @param _b_ The ASN.1 BER encoding buffer.
	 * @param _explicit_ If true the encoding will be as if a universal type,
	 * otherwise just the type bytes and contents will be encoded.
	 * @return The number of bytes encoded.
	 */
	@Override
	public int encode ( Asn1BerEncodeBuffer _b_, boolean _explicit_ )
		throws Asn1Exception
	{
		try {
			if ( value == _INITCA )
				;
			else if ( value == _STARTCA )
				;
			else if ( value == _STOPCA )
				;
			else if ( value == _STARTCRLSERVICE )
				;
			else if ( value == _STOPCRLSERVICE )
				;
			else if ( value == _GETSTATUS )
				;
			else if ( value == _ONAYLANDI )
				;
			else if ( value == _REDDEDILDI )
				;
			else
				throw new Asn1InvalidEnumException ( value );
		}
		catch ( Asn1Exception _e_ ) {
			throw _e_;
		}
		return super.encode ( _b_, _explicit_ );
	}
	@Override
	public String toString()
	{
		try {
			switch ( value ) {
				case ( _INITCA ) : return labels[InitCA];
				case ( _STARTCA ) : return labels[StartCA];
				case ( _STOPCA ) : return labels[StopCA];
				case ( _STARTCRLSERVICE ) : return labels[StartCRLService];
				case ( _STOPCRLSERVICE ) : return labels[StopCRLService];
				case ( _GETSTATUS ) : return labels[GetStatus];
				case ( _ONAYLANDI ) : return labels[Onaylandi];
				case ( _REDDEDILDI ) : return labels[Reddedildi];
				default:
					break;
			}
		}
		catch ( Asn1InvalidEnumException e ) {
			throw e;
		}
		return labels[Unknown];
	}
	@Override
	public void print ( PrintStream _out, String _varName, int _level )
	{
		indent ( _out, _level );
		_out.println ( _varName + labels[Type] + toString() );
	}
	/**
	 * ASN.1 BER decoder for decoding data ESYACAControlReqMsg_islemtipi into a ESYACAControlReqMsg_islemtipi.
	 */
	public static class Decoder implements Asn1BerDecoder
	{
		/**
		 * ASN.1 BER decode method to decode data into an ESYACAControlReqMsg_islemtipi.
		 *
		 * @param _b_ The ASN.1 BER decode buffer to decode from.
		 * @param _explicit_ If true the data will be decoded as if a universal type, otherwise
		 * just the type bytes and contents will be decoded.
		 * @param implicitLen_ If not data is explicitly tagged the implicitLen_ specifies the total
		 * length of the type.
		 * @return The decoded ESYACAControlReqMsg_islemtipi.
		 */
		@Override
		public Asn1Type decode ( Asn1BerDecodeBuffer _b_,
			boolean _explicit_, int implicitLen_ )
			throws Asn1Exception, IOException
		{
			return valueOf ( _b_.decodeEnumValue ( _explicit_, implicitLen_ ) );
		}
	}
	public static final Decoder DECODER = new Decoder();
	protected static final int InitCA = 0;
	protected static final int Unknown = 1;
	protected static final int StartCA = 2;
	protected static final int GetStatus = 3;
	protected static final int StopCA = 4;
	protected static final int Onaylandi = 5;
	protected static final int Reddedildi = 6;
	protected static final int StopCRLService = 7;
	protected static final int StartCRLService = 8;
	protected static final int Type = 9;
	private static final String[] labels = { "", "", "", "", "", "", "", "", "", "" };
}
