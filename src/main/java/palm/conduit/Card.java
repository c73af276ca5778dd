/*
 * Holds a handheld memory card's description in plain public fields and copies it to and from the
 * sync library's CCardInfo record. Names are Java strings here but fixed byte arrays with separate
 * lengths there. They are converted as ISO-8859-1, falling back to the platform charset if that
 * encoding is unavailable. The two copy methods mirror each other, and the private reserved word
 * has no accessor, so it moves only through them.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CCardInfo;

import java.io.UnsupportedEncodingException;

/**
 * The <code> Card </code> class holds information about a memory card of the handheld.
 *
 */
public class Card {
	public byte cardNo = 0;
	public short cardVersion = 0;
	public int createDate = 0;
	public int romSize = 0;
	public int ramSize = 0;
	public int freeRam = 0;
	public byte cardNameLen = 0;
	public byte manufNameLen = 0;
	public String cardName = "";
	public String manufName = "";
	public short romDbCount = 0;
	public short ramDbCount = 0;
	private int reserved;
	
	public Card() {
	}
	
	public void copyToCCardInfo( CCardInfo card ) {
		card.m_CardNo_u = cardNo;
		card.m_CardVersion_u = cardVersion;
		card.m_CreateDate = createDate;
		card.m_RomSize_u = romSize;
		card.m_RamSize_u = ramSize;
		card.m_FreeRam_u = freeRam;
		card.m_CardNameLen_u = cardNameLen;
		card.m_ManufNameLen_u = manufNameLen;
		try {
			// Copies exactly cardNameLen bytes, so the encoded name and m_CardName must each hold
			// at least that many; the length field is not recomputed from cardName.
			System.arraycopy( cardName.getBytes("ISO-8859-1"), 0, card.m_CardName, 0, cardNameLen );	
		} catch(UnsupportedEncodingException e) {
			System.arraycopy( cardName.getBytes(), 0, card.m_CardName, 0, cardNameLen );
			System.err.println("UnsupportedEncodingException thrown:"+ e.toString());
		}	
		
		try {
		System.arraycopy( manufName.getBytes("ISO-8859-1"), 0, card.m_ManufName, 0, manufNameLen );
		} catch(UnsupportedEncodingException e) {
			System.arraycopy( manufName.getBytes(), 0, card.m_ManufName, 0, manufNameLen );
			System.err.println("UnsupportedEncodingException thrown:"+ e.toString());
		}
		
		// The record keeps each database count in a newly allocated one-element array, so the
		// counts are wrapped here and read back from element 0 in copyFromCCardInfo.
		card.m_romDbCount_u = new short[1];
		card.m_romDbCount_u[0] = romDbCount;
		card.m_ramDbCount_u = new short[1];
		card.m_ramDbCount_u[0] = ramDbCount;
		card.m_dwReserved_u = reserved;
	}
	
	/**
	 * Reverse of copyToCCardInfo. The names are the first cardNameLen and manufNameLen bytes of
	 * m_CardName and m_ManufName.
	 */
	public void copyFromCCardInfo( CCardInfo card ) {
		cardNo = card.m_CardNo_u;
		cardVersion = card.m_CardVersion_u;
		createDate = (int) card.m_CreateDate;
		romSize = card.m_RomSize_u;
		ramSize = card.m_RamSize_u;
		freeRam = card.m_FreeRam_u;
		cardNameLen = card.m_CardNameLen_u;
		manufNameLen = card.m_ManufNameLen_u;
		try {
			// ISO-8859-1 maps each byte to one character, so the name has exactly cardNameLen
			// characters, embedded zero bytes included.
			cardName = new String(card.m_CardName, 0, cardNameLen, "ISO-8859-1");
			manufName = new String(card.m_ManufName, 0, manufNameLen, "ISO-8859-1");
		} catch(UnsupportedEncodingException e) {
			cardName = new String(card.m_CardName, 0, cardNameLen);
			manufName = new String(card.m_ManufName, 0, manufNameLen);
			System.err.println("UnsupportedEncodingException thrown:"+ e.toString());
		}
		romDbCount = card.m_romDbCount_u[0];
		ramDbCount = card.m_ramDbCount_u[0];
		reserved = card.m_dwReserved_u;
	}

}
