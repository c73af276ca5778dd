package palm.conduit;

import com.sun.pdasync.SyncMgr.CPositionInfo;

/**
 * This class is used to pass handheld file-position info to 
 * Java method calls.
 */
class PositionInfo {

	/*******************************************************************************************************
	 *
	 * Member Variables
	 *
	 ******************************************************************************************************/
	
	byte     fileHandle;			//unsigned
	short    firstPos;
	short    maxEntries;
	short    numReadIn;
	short    totalBytes;
	
	//used to store native byte pointer
	private int     nativeBytes;
	private byte [] bytes;			//use setBytes() to set

	/*******************************************************************************************************
	 *
	 * Constructor
	 *
	 ******************************************************************************************************/

	/**
	 * @param	_fileHandle
	 * @param	_firstPos
	 * @param	_maxEntries
	 */
	PositionInfo(byte _fileHandle, short _firstPos, short _maxEntries) {
		fileHandle = _fileHandle;
		firstPos   = _firstPos;
		maxEntries = _maxEntries;
	}
	
	
	/*******************************************************************************************************
	 *
	 * Member Methods
	 *
	 ******************************************************************************************************/

	public void copyToCPositionInfo( CPositionInfo cposInfo )
	{
		cposInfo.m_FileHandle_u = fileHandle;
		cposInfo.m_FirstPos_u   = firstPos;
		cposInfo.m_MaxEntries_u = maxEntries;
		cposInfo.m_NumReadIn_u  = numReadIn;
		cposInfo.m_TotalBytes_u = totalBytes;

		// The array is copied, so later changes on either side stay separate. bytes must already
		// be set, or this throws NullPointerException.
		cposInfo.m_pBytes_u		= new byte[ bytes.length ];

		System.arraycopy(bytes,0,cposInfo.m_pBytes_u,0,bytes.length);
	}
	
	
	public void copyFromCPositionInfo( CPositionInfo cposInfo )
	{
		fileHandle = cposInfo.m_FileHandle_u;
		firstPos   = cposInfo.m_FirstPos_u;
		maxEntries = cposInfo.m_MaxEntries_u;
		numReadIn  = cposInfo.m_NumReadIn_u;
		totalBytes = cposInfo.m_TotalBytes_u;
		
		// setBytes recomputes totalBytes from the array length, which replaces the m_TotalBytes_u
		// value copied just above.
		setBytes( cposInfo.m_pBytes_u );
	}
	
	
	void setBytes(byte [] _bytes) {
		// totalBytes is a short, so lengths above 32767 wrap. For example, 40000 becomes -25536.
		totalBytes = (short)_bytes.length;
		bytes      = _bytes;
	}

	byte [] getBytes() {
		//if we requested a partial number of bytes, shrink down
		final int numBytesReadIn = numReadIn*4;
		
		if (numBytesReadIn < totalBytes) {
			final byte [] newBytes = new byte[numBytesReadIn];
			System.arraycopy(bytes,0,newBytes,0,numBytesReadIn);
			// The stored array is replaced, so later calls return the shorter array and the
			// dropped tail is gone.
			bytes = newBytes;
		}

		return bytes;
	}

}
