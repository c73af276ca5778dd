/*
 * Reconciles a handheld database, reached through SyncManager by the db handle, with desktop
 * record vectors. slowSyncData reads every handheld record by index. fastSyncData reads only the
 * handheld's modified records, then walks the modified desktop records. Both route records through
 * synchronizeHHRecord or synchronizePCRecord and the handle methods, which queue handheld writes
 * in hhRecords, put desktop results in pcRecords or slowPCRecords, and put archives in
 * archivedRecords. writeHHRecords then writes the queue, purges deleted records and resets sync
 * flags. copyHHRecords and copyPCRecords replace one side wholesale.
 */
package palm.conduit;

import java.io.IOException;
import java.util.Vector;

/**
 * Synchronizes records between the handheld database and the
 * desktop record lists.
 */
public class RecordManager {

	SyncProperties	props;
	/**
	 * Records queued for writeHHRecords to write to the handheld.
	 */
	Vector			hhRecords;
	Vector			pcRecords;
	Vector			archivedRecords;
	Vector			backupRecords;
	/**
	 * Desktop result list of a slow sync; while slowSync is set, addPCRecord appends here instead
	 * of to pcRecords.
	 */
	Vector			slowPCRecords;
	Class			recordClass;
	/**
	 * recordIndex and recordCount are cursors shared with deleteHHRecord and
	 * getNextModifiedRecord, which adjust them while loops run.
	 */
	int				db, recordIndex, recordCount;
	boolean			slowSync;

	public RecordManager(SyncProperties props, int db, Class recordClass) {
		this.props = props;
		this.db = db;
		this.recordClass = recordClass;
		this.hhRecords = new Vector();
		slowSync = false;
	}

	public Vector slowSyncData(Vector pcRecords, Vector archivedRecords, Vector backupRecords) throws SyncException, IOException {
		Record			hhRecord, newRecord;
		int				i;
		
		this.backupRecords = backupRecords;
		this.pcRecords = pcRecords; 
		this.archivedRecords = archivedRecords;
		
		// A null desktop list is treated as empty.
		if (this.pcRecords == null)
			this.pcRecords = new Vector();

		recordIndex = 0;
		slowPCRecords = new Vector();
		// Nothing here clears this flag again, so every later addPCRecord on this instance goes to
		// slowPCRecords.
		slowSync = true;
		
		//Get all records from the handheld.
		recordCount = SyncManager.getDBRecordCount(db);
		// deleteHHRecord lowers both recordIndex and recordCount, so after a deletion at index 3
		// the loop reads index 3 again.
		for (recordIndex = 0; recordIndex < recordCount; recordIndex++) {
			hhRecord = this.getNewRecord();
			hhRecord.setIndex(recordIndex);
			SyncManager.readRecordByIndex(db, hhRecord);
			
			synchronizeHHRecord(hhRecord);
		}

		// These records should be on the handheld but are not.
		for (i = 0; i < this.pcRecords.size(); i++) {
			newRecord = (Record)this.pcRecords.elementAt(i);
			if (newRecord.isNew()) {
				resetAttributes(newRecord);
				addPCRecord(newRecord);
				hhRecords.addElement(newRecord);
			}
		}
	
		writeHHRecords();
		return slowPCRecords;
	}
	
	public void fastSyncData(Vector pcRecords, Vector archivedRecords) throws SyncException, IOException {
		Record			hhRecord, pcRecord;
		boolean			allRecordsRead = false;
		
		this.pcRecords = pcRecords; 
		this.archivedRecords = archivedRecords;
		
		if (this.pcRecords == null)
			this.pcRecords = new Vector();

		//Get all the modified records from the handheld.
		recordIndex = 0;
		// The loop stops at the first SyncException from readNextModifiedRec, whatever its cause.
		while (!allRecordsRead) {
			try {
				hhRecord = this.getNewRecord();
				SyncManager.readNextModifiedRec(db, hhRecord);
				// Queued before synchronizing; synchronizeHHRecord may remove it again through
				// removeElement or deleteHHRecord.
				hhRecords.addElement(hhRecord);
				synchronizeHHRecord(hhRecord);
			} catch (SyncException e) {
				allRecordsRead = true;
			}
		}

		allRecordsRead = false;
		// Restarts the cursor that getNextModifiedRecord advances through pcRecords.
		recordIndex = 0;
		while (!allRecordsRead) {
			pcRecord = getNextModifiedRecord();
			if (pcRecord != null) {
				synchronizePCRecord(pcRecord);
				resetAttributes(pcRecord);
			} else {
				allRecordsRead = true;
			}
		}
		
		writeHHRecords();
	}
	


	public void synchronizePCRecord(Record pcRecord) throws IOException, SyncException {
		Record hhRecord;
		
		if (!pcRecord.isNew()) {	//old record
			hhRecord = retrieveHHRecord(pcRecord);
			if (hhRecord == null) {
				// When props.firstDevice is 2 the record is also queued, so writeHHRecords writes
				// it a second time.
				if (props.firstDevice == 2) {
					hhRecords.addElement(pcRecord);
				}
				SyncManager.writeRec(db, pcRecord);
			} else if (pcRecord.isArchived()) {
				archiveRecord(pcRecord);
				deletePCRecord(pcRecord);
				deleteHHRecord(pcRecord);
			} else if (pcRecord.isDeleted()) {
				deletePCRecord(pcRecord);
				deleteHHRecord(hhRecord);
			} else {
				// The desktop record is queued only when compareRecords finds it differs from the
				// handheld copy.
				if (!compareRecords(hhRecord, pcRecord))
					hhRecords.addElement(pcRecord);
			}
		} else if (pcRecord.isArchived()) {
			archiveRecord(pcRecord);
			deletePCRecord(pcRecord);
			recordIndex--; // the next desktop record moved into this place
		} else if (pcRecord.isDeleted()) {
			deletePCRecord(pcRecord);
			recordIndex--;
		} else {
			resetAttributes(pcRecord);
			hhRecords.addElement(pcRecord);
		}
	}



	public void synchronizeHHRecord(Record hhRecord) throws SyncException, IOException {
		Record pcRecord;
		
		// Matches by id with a linear search through pcRecords.
		pcRecord = getRecordById(hhRecord.getId(), pcRecords);
		
		if (pcRecord == null) {  //new Record
			if (hhRecord.isArchived()) {
				archiveRecord(hhRecord);
				deleteHHRecord(hhRecord);
			} else if (hhRecord.isDeleted()) {
				deletePCRecord(hhRecord);
				deleteHHRecord(hhRecord);
			} else {
				resetAttributes(hhRecord);
				addPCRecord(hhRecord);
				// Already on the handheld, so it is taken out of the write queue.
				hhRecords.removeElement(hhRecord);
			}
			
		} else if (hhRecord.isArchived()) {
			handleArchived(hhRecord, pcRecord);
			
		} else if (hhRecord.isDeleted()) {
			handleDeleted(hhRecord, pcRecord);
			
		} else {
			handleModified(hhRecord, pcRecord);
		}
		
	}



	/**
	 * When the desktop copy is unmodified, the archive is applied to both sides. Otherwise the
	 * result depends on whether the handheld record counts as modified.
	 */
	public void handleArchived(Record hhRecord, Record pcRecord) throws IOException {
		Record backupRecord;
		
		if (!pcRecord.isModified()) {
			archiveRecord(hhRecord);
			deleteHHRecord(hhRecord);
			deletePCRecord(pcRecord);
		} else {
			// In a slow sync, an unflagged handheld record counts as modified when backupRecords
			// has no copy of it or a different one.
			if (!hhRecord.isModified() && !hhRecord.isNew() &&
				 !hhRecord.isDeleted() && props.syncType == SyncProperties.SYNC_SLOW) {
				backupRecord = getRecordById(hhRecord.getId(), backupRecords);
				if (backupRecord == null) {
					hhRecord.setIsModified(true);
				} else {
					if (!compareRecords(hhRecord, backupRecord)) 
					hhRecord.setIsModified(true);
				}				
			}
			
			if (hhRecord.isModified()) {
				if (compareRecords(hhRecord, pcRecord)) {
					archiveRecord(hhRecord);
					deleteHHRecord(hhRecord);
					deletePCRecord(pcRecord);
				} else {
					// On a conflict the desktop copy gets id 0 and the new flag, and the handheld
					// version is also added to the desktop, so both survive.
					pcRecord.setId(0);
					pcRecord.setIsNew(true);
					resetAttributes(hhRecord);
					addPCRecord(hhRecord);
				}
			} else if (!pcRecord.isArchived() && !pcRecord.isDeleted()) {
				resetAttributes(pcRecord);
				deleteHHRecord(hhRecord);
				hhRecords.addElement(pcRecord);
			} else {
				archiveRecord(hhRecord);
				deletePCRecord(pcRecord);
				deleteHHRecord(hhRecord);
			}	
		}
	}



	/**
	 * An unflagged handheld record counts as modified when backupRecords lacks it or holds a
	 * different copy. If backupRecords is null, as when only fastSyncData has run, getRecordById
	 * returns null and the record always counts as modified.
	 */
	public void handleModified(Record hhRecord, Record pcRecord) throws IOException {

		Record backupRecord;
		
		if (!hhRecord.isModified()) {
			backupRecord = getRecordById(hhRecord.getId(), backupRecords);
			if (backupRecord == null) {
				hhRecord.setIsModified(true);
			} else {
				if (!compareRecords(hhRecord, backupRecord)) 
					hhRecord.setIsModified(true);
			}
		}
		
		if (hhRecord.isModified()) {
			// A modified handheld record overrides a desktop deletion.
			if (pcRecord.isDeleted()) {
				deletePCRecord(pcRecord);
				addPCRecord(hhRecord);
			} else {
				if (!pcRecord.isModified()) {
					resetAttributes(hhRecord);
					deletePCRecord(pcRecord);
					addPCRecord(hhRecord);						
				} else if (compareRecords(hhRecord, pcRecord)) {
					if (pcRecord.isArchived()) {
						archiveRecord(pcRecord);
						deletePCRecord(pcRecord);
						deleteHHRecord(hhRecord);
					} else if (pcRecord.isDeleted()) {
						deletePCRecord(pcRecord);
						deleteHHRecord(hhRecord);
					} else {
						resetAttributes(pcRecord);
						if (slowSync)
							slowPCRecords.addElement(pcRecord);
					}
				} else { // not equal
					// The records differ and both are edited: the desktop copy becomes a new
					// record with id 0, and the handheld version is added alongside it.
					resetAttributes(pcRecord);
					pcRecord.setIsNew(true);
					pcRecord.setId(0);
					resetAttributes(hhRecord);
					addPCRecord(hhRecord);
				}
			}
		} else {
			if (pcRecord.isArchived()) {
				archiveRecord(pcRecord);
				deleteHHRecord(pcRecord);
			} else if (pcRecord.isDeleted()) {
				deleteHHRecord(hhRecord);
			} else if (pcRecord.isModified() && !compareRecords(hhRecord, pcRecord)) {
				hhRecords.addElement(pcRecord);
				slowPCRecords.addElement(pcRecord);
			} else {
				slowPCRecords.addElement(pcRecord);
			}
			
			// In this branch the desktop entry leaves pcRecords; in a slow sync it survives only
			// through slowPCRecords.
			pcRecords.removeElement(pcRecord);
		}
	}



	public void handleDeleted(Record hhRecord, Record pcRecord) throws IOException {
		if (pcRecord.isArchived()) {
			archiveRecord(pcRecord);
			deleteHHRecord(hhRecord);
			deletePCRecord(pcRecord);
		} else if (pcRecord.isModified()) {
			resetAttributes(pcRecord);
			hhRecords.addElement(pcRecord);
		} else {
			deleteHHRecord(hhRecord);
			deletePCRecord(pcRecord);
		}
	}
	

	
	/**
	 * Rebuilds the desktop list from every handheld record not flagged deleted, then purges
	 * deleted handheld records and resets the sync flags.
	 */
	public Vector copyHHRecords() throws SyncException, IOException {
		Record			hhRecord;
		
		//Get all of the records from the handheld.
		pcRecords = new Vector();
		int recordCount = SyncManager.getDBRecordCount(db);
		for (recordIndex = 0; recordIndex < recordCount; recordIndex++) {
			hhRecord = this.getNewRecord();
			hhRecord.setIndex(recordIndex);
			SyncManager.readRecordByIndex(db, hhRecord);
			
			if (!hhRecord.isDeleted()) {
				resetAttributes(hhRecord);				
				// This goes to slowPCRecords instead if slowSyncData ran earlier on this instance.
				addPCRecord(hhRecord);
			}
		}
		
		SyncManager.purgeDeletedRecs(db);
		SyncManager.resetSyncFlags(db);
		return pcRecords;
	}

	public Vector copyPCRecords(Vector pcRecs) throws SyncException, IOException {
		Record pcRecord;
		int i;

		pcRecords = pcRecs;
		// hhRecords aliases the desktop vector, so writeHHRecords writes every desktop record to
		// the emptied handheld.
		hhRecords = pcRecords;
		
		//Clear the palm so the palm and desktop are the same.
		SyncManager.purgeAllRecs(db);
		for (i = 0; i < pcRecs.size(); i++) {
			pcRecord = (Record)pcRecs.elementAt(i);
			// Ids are set to 0, as done elsewhere here for records re-added as new.
			pcRecord.setId(0);
		}

		writeHHRecords();
		pcRecords = hhRecords;
		for (i = 0; i < pcRecords.size(); i++) {
			pcRecord = (Record)hhRecords.elementAt(i);
			resetAttributes(pcRecord);
		}
		
		return pcRecords;
	}

	/**
	 * Returns the first record with the id, or null when none matches or records is null.
	 */
	private Record getRecordById(int id, Vector records) {
		Record tempRecord;
		
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				tempRecord = (Record)records.elementAt(i);
				if (tempRecord.getId() == id) {
					return tempRecord;
				}
			}
			return null;
		} else
			return null;
	}

	private void archiveRecord(Record record) throws SyncException {
		resetAttributes(record);
		archivedRecords.addElement(record);
	}
	
	/**
	 * Lowering recordIndex and recordCount makes the index loops in slowSyncData and copyHHRecords
	 * revisit the current slot.
	 */
	private void deleteHHRecord(Record record) throws SyncException {
		SyncManager.deleteRecord(db, record);
		hhRecords.removeElement(record);
		recordCount--;
		recordIndex--; // Need to decrement index also
	}

	/**
	 * Returns null on any SyncException from readRecordById, not only when the id is missing.
	 */
	private Record retrieveHHRecord(Record pcRecord) throws IOException {
		Record hhRecord;
		hhRecord = getNewRecord();
		hhRecord.setId(pcRecord.getId());

		try {
			SyncManager.readRecordById(db, hhRecord);
		} catch (SyncException e) {
			return null;
		}
		
		return hhRecord;
	}
	
	private void addPCRecord(Record record) {
		if (slowSync)
			slowPCRecords.addElement(record);
		else
			pcRecords.addElement(record);
	}
	
	private void deletePCRecord(Record pcRecord) {
		pcRecords.removeElement(pcRecord);
	}
	
	private void resetAttributes(Record record) {
		record.setIsModified(false);
		record.setIsArchived(false);
		record.setIsDeleted(false);
		record.setIsNew(false);
	}
	
	/**
	 * recordIndex advances once per element examined, so the next call resumes after the returned
	 * record. With [A unflagged, B modified] and recordIndex 0, the first call returns B with
	 * recordIndex 2, and the second returns null.
	 */
	private Record getNextModifiedRecord() {
		Record record;
		if (pcRecords != null) {
			for (int i = recordIndex; i < pcRecords.size(); i++) {
				record = (Record)pcRecords.elementAt(i);
				recordIndex++;
				
				// When props.firstDevice is 2, every remaining record is returned, flagged or not.
				if (props.firstDevice == 2 || record.isModified() || record.isNew() || record.isDeleted() || record.isArchived())
					return record;
			}
			return null;
		} else
			return null;
	}
	
	
	/**
	 * Uses the no-argument constructor of recordClass. On failure it prints the exception and
	 * returns null.
	 */
	private Record getNewRecord() {
		Record hhRecord = null;
		
		try {
			hhRecord = (Record)recordClass.newInstance();
		} catch (Throwable t) {
			System.out.println("Uncaught exception: " + t);
			t.printStackTrace();
		}
		
		return hhRecord;
	}

	private void writeHHRecords() throws IOException {
		Record hhRecord;
		int i;
				
		if (hhRecords != null) {
			for (i = 0; i < hhRecords.size(); i++) {
				hhRecord = (Record)hhRecords.elementAt(i);
				SyncManager.writeRec(db, hhRecord);
			}
			
			// Purging and flag reset run only after all queued writes.
			SyncManager.purgeDeletedRecs(db);
			SyncManager.resetSyncFlags(db);
		}
		
		return;
	}

	/**
	 * This method compares the two records.  It returns true if
	 * their category, private status and contents are identical.
	 * If the records differ at all, it returns false.
	 *
	 * @param firstRecord The first record to compare.
	 * @param secondRecord The second record to compare.
	 */
	private boolean compareRecords(Record firstRecord, Record secondRecord) throws IOException {
		// Category and private flag are compared explicitly; the rest depends on the record
		// class's equals, which is identity unless overridden.
		if (firstRecord.getCategoryIndex() != secondRecord.getCategoryIndex() || firstRecord.isPrivate() != secondRecord.isPrivate())
			return false;
	
		return firstRecord.equals(secondRecord);
	}
}
