package tr.gov.norverix.uekae.esya.api.signature.attribute;

// What a timestamp of a signature stands for
public enum TimestampType {
    SIGNATURE_TIMESTAMP,
    ARCHIVE_TIMESTAMP,
    ARCHIVE_TIMESTAMP_V2
}
