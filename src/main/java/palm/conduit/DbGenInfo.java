/*
 * Carries a file name and a byte block with total and read counts, and copies them field by field
 * into and out of the sync manager's CDbGenInfo structure. setBytes sets both counts from the
 * array length, and getBytes trims the block to the bytes read.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbGenInfo;

import java.io.UnsupportedEncodingException;

/************************************************************************
*
* DbGenInfo
*  Holds a database generic info block and copies it to and from
*  the native CDbGenInfo structure of the sync manager.
*
*************************************************************************/
public class DbGenInfo { 
    String fileName = "";        
    short totalBytes = 0;
    short bytesRead  = 0;
    private int nativeBytes;
    int reserved = 0;
    private byte[] bytes = new byte[0];

    DbGenInfo(String fileName, byte[] bytes) {
        this.fileName = fileName;
        setBytes(bytes);
    }

    public void copyToCDbGenInfo(CDbGenInfo cdbInfo) {
        try {
            // ISO-8859-1 gives one byte per char, so fileName.length() is the encoded length. A
            // name longer than m_FileName makes arraycopy throw.
            System.arraycopy(fileName.getBytes("ISO-8859-1"), 0, 
                cdbInfo.m_FileName, 0, fileName.length());                
        }
        catch (UnsupportedEncodingException e) {
            System.arraycopy(fileName.getBytes(),
                0, cdbInfo.m_FileName, 0, fileName.length());                
            System.err.println("UnsupportedEncodingException thrown:" + 
                e.toString());
        }
        cdbInfo.m_TotalBytes_u = totalBytes;
        cdbInfo.m_BytesRead_u = bytesRead;
        if (bytes != null) {
            // Copies into a fresh array, so later changes to this object's block do not reach the
            // native structure.
            cdbInfo.m_pBytes_u = new byte[bytes.length];
            System.arraycopy(bytes, 0, cdbInfo.m_pBytes_u, 0, bytes.length);            
        }
        cdbInfo.m_dwReserved_u = reserved;
    }

    public void copyFromCDbGenInfo(CDbGenInfo cdbInfo) {
        fileName = null;
        try {
            // Decodes the whole m_FileName array, so any bytes after the name, such as trailing
            // zeros, become part of fileName.
            fileName = new String(cdbInfo.m_FileName, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            fileName = new String(cdbInfo.m_FileName);
            System.err.println("UnsupportedEncodingException thrown: " + 
                e.toString());
        }
        totalBytes = cdbInfo.m_TotalBytes_u;
        bytesRead = cdbInfo.m_BytesRead_u;
        if (cdbInfo.m_pBytes_u != null) {
            bytes = new byte[cdbInfo.m_pBytes_u.length];
            System.arraycopy(cdbInfo.m_pBytes_u, 
                0, bytes, 0, cdbInfo.m_pBytes_u.length);
        }
        reserved = cdbInfo.m_dwReserved_u;
    }

    void setBytes(byte[] bytes) {
        // Both counts are cast to short, so lengths above 32767 wrap.
        this.totalBytes = this.bytesRead = (short)bytes.length;
        this.bytes = bytes;
    }

    byte[] getBytes() {
        // With totalBytes 100 and bytesRead 40, this returns a new 40-byte array holding the first
        // 40 bytes and keeps it as the stored block.
        if (bytesRead < totalBytes) {
            byte[] newBytes = new byte[bytesRead];
            System.arraycopy(bytes, 0, newBytes, 0, bytesRead);
            bytes = newBytes;
        }
        return bytes;
    }    
}
