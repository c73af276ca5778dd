/*
 * Holds one handheld record's header fields and byte payload, and copies them field by field to
 * and from a CRawRecordInfo. The constructors narrow the handle to a byte and the index to a
 * short. setBytes records the payload length in both recSize and totalBytes, and getBytes trims
 * the buffer whenever recSize is smaller than totalBytes. copyFromCRawRecordInfo copies into the
 * existing buffer, so setBytes must already have supplied one at least as long as the incoming
 * bytes.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CRawRecordInfo;

/**
 * This class is used to pass handheld record info to
 * and from <code>CRawRecordInfo</code>.
 */
public class RawRecordInfo {


	
	/*******************************************************************************************************
	 *
	 * Member Variables
	 *
	 ******************************************************************************************************/
	
	
	byte	fileHandle;		//unsigned
	int		recId;
	short	recIndex;
	/**
	 * Holds the attribute bits defined in Record, such as DELETE 0x80, in a signed byte, so 0x80
	 * reads back as -128.
	 */
	byte	attribs;		//unsigned
	short	catId;
	int		conduitId;
	int		recSize;
	/**
	 * Narrowed from the int length in setBytes, so a payload longer than 32767 bytes wraps (40000
	 * becomes -25536).
	 */
	short	totalBytes;
	
	int reserved;


	//used to store native byte pointer
	private int	  nativeBytes;
	private byte  bytes[];		//use setBytes() to set

	/*******************************************************************************************************
	 *
	 * Constructor
	 *
	 ******************************************************************************************************/

	/**
	 * @param	_fileHandle
	 * @param	_recId
	 * @param	_recIndex
	 */
	RawRecordInfo(int _fileHandle, int _recId, int _recIndex) {
		// The cast keeps only the low 8 bits, so 0x1FF becomes 0xFF, stored as -1.
		fileHandle = (byte)_fileHandle;
		recId      = _recId;
		recIndex   = (short)_recIndex;
	}

	RawRecordInfo(int _fileHandle, int _recId, int _recIndex, byte bytes[]) {
		this(_fileHandle, _recId, _recIndex);
		
		setBytes(bytes);
	}

	RawRecordInfo(int _fileHandle, int _recId, int _recIndex, short _catId, byte bytes[]) {
		this(_fileHandle, _recId, _recIndex);

		catId = _catId;
		setBytes(bytes);
	}
	
	

	public void copyToCRawRecordInfo( CRawRecordInfo recInfo ) {
		recInfo.m_FileHandle_u	= fileHandle;
		recInfo.m_RecId			= recId;
		recInfo.m_RecIndex_u	= recIndex;
		recInfo.m_Attribs_u		= attribs;
		recInfo.m_CatId			= catId;
		recInfo.m_ConduitId		= conduitId;
		recInfo.m_RecSize_u		= recSize;
		recInfo.m_TotalBytes	= totalBytes;
		
		// getBytes is called here and twice below; the first call may already trim the buffer, so
		// all three calls see the same length.
		recInfo.m_pBytes_u		= new byte[ getBytes().length ];
		
		System.arraycopy(getBytes(),0,recInfo.m_pBytes_u,0,getBytes().length);
	}

	
	
	public void copyFromCRawRecordInfo( CRawRecordInfo recInfo )
	{
		fileHandle		= recInfo.m_FileHandle_u;
		recId			= (int)recInfo.m_RecId;
		recIndex		= recInfo.m_RecIndex_u;
		attribs			= recInfo.m_Attribs_u;
		catId			= recInfo.m_CatId;
		conduitId		= recInfo.m_ConduitId;
		recSize			= recInfo.m_RecSize_u;
		totalBytes		= (short)recInfo.m_TotalBytes;

		// Copies into the buffer set earlier rather than replacing it; the stored buffer keeps its
		// own length.
		System.arraycopy(recInfo.m_pBytes_u,0,bytes,0,recInfo.m_pBytes_u.length);
		
	}
	

	/*******************************************************************************************************
	 *
	 * Member Methods
	 *
	 ******************************************************************************************************/

	public String toString() {
		
		// Integer.toHexString sign-extends the byte and short fields, so an attribs of 0x80 prints
		// as ffffff80.
		return	"fileHandle: "	 + Integer.toHexString(fileHandle)	+ "\r\n" +
				"recId: "		 + Integer.toHexString(recId)		+ "\r\n" +
				"recIndex: "	 + Integer.toHexString(recIndex)	+ "\r\n" +
				"attribs: "		 + Integer.toHexString(attribs)		+ "\r\n" +
				"catId: "		 + Integer.toHexString(catId)		+ "\r\n" +
				"conduitId: "	 + Integer.toHexString(conduitId)	+ "\r\n" +
				"recSize: "		 + Integer.toHexString(recSize)		+ "\r\n" +
				"totalBytes: "	 + Integer.toHexString(totalBytes)	+ "\r\n" +
				Log.formatBytes(getBytes());
	}
	
	/**
	 * Sets recSize and totalBytes together, so getBytes returns the whole array until the native
	 * side lowers recSize.
	 */
	void setBytes(byte[] _bytes) {
		recSize    = _bytes.length;
		totalBytes = (short)_bytes.length;
		bytes      = _bytes;		
	}

	/**
	 * With totalBytes 100 and recSize 40, this returns a new 40-byte copy that replaces bytes.
	 * totalBytes stays at 100, so each later call makes another 40-byte copy.
	 */
	byte [] getBytes() {
		//if we requested a partial number of bytes, shrink down
		if (recSize < totalBytes) {
			final byte [] newBytes = new byte[recSize];
			System.arraycopy(bytes,0,newBytes,0,recSize);
			bytes = newBytes;
		}
		
		return bytes;
	}

    protected void finalize() throws Throwable {
    	super.finalize();
    }
}
