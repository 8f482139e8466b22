import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Every method opens the store by name with createIfNecessary set to true, so asking about a store
 * that does not exist creates it empty. Errors are printed and swallowed; callers see defaults
 * instead (0, null, -1 or "").
 */
public final class RmsBean {
	/**
	 * getTime, getOffset and persistTime set pattern on this shared filter just before each
	 * enumeration. Those methods are synchronized on this instance so one cannot change the
	 * pattern under another.
	 */
	public RecordContentFilter filter = new RecordContentFilter();
	/**
	 * Holds the record id found or added by the most recent call; -1 means no record was found.
	 */
	private int lastRecordId;

	public RmsBean(String string)
    {
    }

	public RmsBean()
    {
    }

    /********************************************************************************************
     * addContact: adds a record to RecordStore
     ********************************************************************************************/
    public final int addContact(String storeName, String record)
    {
        RecordStore recordStore = null;
        // Returned unchanged for a failed add.
        lastRecordId = -1;
        try
        {
        	recordStore = RecordStore.openRecordStore(storeName, true);
        	// The text is stored as bytes in the platform default encoding; fetchRecord and
        	// getAllRecords rebuild it with the same default.
        	lastRecordId = recordStore.addRecord((record).getBytes(), 0, (record).getBytes().length);
        	recordStore.closeRecordStore();
        } catch(RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException RMSBean addContact " + e.toString());
        } catch(InvalidRecordIDException e) {
            System.out.println("InvalidRecordIDException RMSBean addContact " + e.toString());
        } catch(RecordStoreFullException e) {
            System.out.println("RecordStoreFullException RMSBean addContact " + e.toString());
        } catch( RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean addContact " + e.toString());
        } catch(Exception e) {
            System.out.println("Exception RMSBean addContact " + e.toString());
        }
        return lastRecordId;
    }


    /********************************************************************************************
     * deleteRecord: deletes a record by recordID
     *******************************************************************************************/
    public final static void deleteRecord(int recordId, String storeName)
    {
        RecordStore recordStore = null;
        try
        {
        	// A missing store is created empty here, so deleteRecord then throws
        	// InvalidRecordIDException, which is only logged.
        	recordStore = RecordStore.openRecordStore(storeName, true);
            recordStore.deleteRecord(recordId);
            recordStore.closeRecordStore();
        } catch( RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException RMSBean deleteRec " + e.toString());
        } catch(InvalidRecordIDException e) {
            System.out.println("InvalidRecordIDException RMSBean deleteRec " + e.toString());
        } catch(RecordStoreFullException e) {
            System.out.println("RecordStoreFullException RMSBean deleteRec " + e.toString());
        } catch(RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean deleteRec " + e.toString());
        } catch (Exception e) {
        	System.out.println("Exception deleteRec RMS Bean " + e.toString());
        }
    }

    /********************************************************************************************
     * getSize: returns the number of records in recordStore
     ********************************************************************************************/
    public static int getSize(String storeName)
    {
        RecordStore recordStore = null;
        int numberOfRecords = 0;
        try
        {
        	// A store that does not exist is created and reported as holding 0 records.
        	recordStore = RecordStore.openRecordStore(storeName, true);
            numberOfRecords = recordStore.getNumRecords();
        	recordStore.closeRecordStore();
        } catch(RecordStoreNotOpenException e) {
        	e.printStackTrace();
            System.out.println(" RecordStoreNotOpenException getSize RMS Bean " + e.toString());
        } catch(Exception e) {
            System.out.println(" Exception getSize RMS Bean " + e.toString());
        }
        // 0 is also returned after any error, so an empty store and a failure look the same.
        return numberOfRecords;
    }

    /********************************************************************************************
     * fetchRecord: retrieve the record specified by recordID
     ********************************************************************************************/
    public static byte[] fetchRecord(int recordID, String storeName)
    {
        RecordStore recordStore = null;
        byte[] record = null;
        try
        {
        	recordStore = RecordStore.openRecordStore(storeName, true);
        	// getRecord returns null for a record with no data; an unknown id throws
        	// InvalidRecordIDException.
        	record = recordStore.getRecord(recordID);
        	recordStore.closeRecordStore();
        } catch( RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException RMSBean fetchRec " + e.toString());
        } catch(InvalidRecordIDException e) {
            System.out.println("InvalidRecordIDException RMSBean fetchRec " + e.toString());
        } catch(RecordStoreFullException e) {
            System.out.println("RecordStoreFullException RMSBean fetchRec " + e.toString());
        } catch(RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean fetchRec " + e.toString());
        } catch(Exception e) {
            System.out.println("Exception RMSBean fetchRec " + e.toString());
        }
        // null on any failure, and also for a record with no data.
        return record;
    }


    /********************************************************************************************
     * getFilteredRecords: returns an enumeration of the matching filtered records
     ********************************************************************************************/
    public static RecordEnumeration getFilteredRecords(RecordFilter filt, String storeName)
    {
        RecordStore recordStore = null;
        RecordEnumeration re = null;
        try
        {
        	recordStore = RecordStore.openRecordStore(storeName, true);
        	if (filt != null)
            {
        		// keepUpdated is true, so the enumeration follows later adds and deletes while the
        		// store stays open.
        		re = recordStore.enumerateRecords(filt, null, true);
            } else {
                //null filter returns all records
            	re = recordStore.enumerateRecords(null, null, true);
            }
                 } catch(RecordStoreNotOpenException e) {
                     System.out.println("RecordStoreNotOpenException gRMSBean etFilteredRecords " + e.toString());
        } catch( RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean getFilteredRecords " + e.toString());
        } catch(Exception e) {
            System.out.println("Exception RMSBean getFilteredRecords " + e.toString());
        }
        // The store is left open because the enumeration needs it.
        return re;
    }



    /********************************************************************************************
     * clearStore: deletes the whole record store
     ********************************************************************************************/
    public static synchronized void clearStore(String storeName)
    {
        RecordStore recordStore = null;
        try
        {
        	// Opening first means a missing store is created and then deleted, so an absent store
        	// is not reported as RecordStoreNotFoundException. Because open and close calls are
        	// counted per MIDlet, the delete fails with RecordStoreException while any other open
        	// of this store is still unclosed.
        	recordStore = RecordStore.openRecordStore(storeName, true);
            recordStore.closeRecordStore();
            RecordStore.deleteRecordStore(storeName);
        } catch(RecordStoreNotFoundException e) {
            System.out.println("RecordStoreNotFoundException RMSBean clearStore " + e.toString());
        } catch(RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException RMSBean clearStore " + e.toString());
        } catch( RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean clearStore " + e.toString());
        } catch(Exception e) {
            System.out.println("Exception RMSBean clearStore " + e.toString());
        }
    }


    /********************************************************************************************
     * getTime: returns the value of the stored TIME_ record without its prefix
     ********************************************************************************************/
    public final synchronized String getTime(String storeName)
    {
        RecordStore recordStore = null;
        String retStr = "";
        try
        {
        	recordStore = RecordStore.openRecordStore(storeName, true);
            filter.pattern = "TIME_";
            RecordEnumeration re = recordStore.enumerateRecords(this.filter, null, true);
    	    lastRecordId = -1;
    	    if(re != null) {
    		    if( re.hasNextElement() ) {
    			    lastRecordId = re.nextRecordId();
    		    }

    		    if(re.hasPreviousElement()) {
    			    lastRecordId = re.previousRecordId();
    		    }
    		    // -1 means no record matched the TIME_ pattern, and retStr stays "".
    		    if(lastRecordId != -1) {
    		    	byte[]reco = recordStore.getRecord(lastRecordId);
    		    	retStr = new String(reco);
    		    }
    		}
        	recordStore.closeRecordStore();
        } catch( RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException RMSBean getTime" + e.toString());
        } catch(InvalidRecordIDException e) {
            System.out.println("InvalidRecordIDException RMSBean getTime " + e.toString());
        } catch(RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean getTime " + e.toString());
        } catch(Exception e) {
            System.out.println("Exception RMSBean getTime " + e.toString());
        }
        // The prefix is stripped after the try, so the "" left by a failure or a missing record
        // passes through unchanged. For example, a stored "TIME_42" yields "42".
        if(retStr.length() > 0) {
    		retStr = retStr.substring("TIME_".length(), retStr.length());
	    }
        return retStr;
    }

    /********************************************************************************************
     * getOffset: returns the value of the stored OFFSET_ record without its prefix
     ********************************************************************************************/
    public final synchronized String getOffset(String storeName)
    {
        RecordStore recordStore = null;
        String retStr = "";
        try
        {
        	recordStore = RecordStore.openRecordStore(storeName, true);
            filter.pattern = "OFFSET_";
    	    RecordEnumeration re = recordStore.enumerateRecords(this.filter, null, true);
    	    lastRecordId = -1;
    	    if(re != null)
    	    {
    		    if( re.hasNextElement() )
    		    	lastRecordId = re.nextRecordId();
    		    if(re.hasPreviousElement())
    			    lastRecordId = re.previousRecordId();
    		    // -1 means no record matched the OFFSET_ pattern, and retStr stays "".
    		    if(lastRecordId != -1) {
    		    	byte[]reco = recordStore.getRecord(lastRecordId);
    		    	retStr = new String(reco);
    		    }
    	 	}
    	    recordStore.closeRecordStore();
    	} catch( RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException RMSBean getOffset" + e.toString());
        } catch(InvalidRecordIDException e) {
            System.out.println("InvalidRecordIDException RMSBean getOffset " + e.toString());
        } catch( RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean getOffset " + e.toString());
        } catch(Exception e) {
            System.out.println("Exception RMSBean getOffset " + e.toString());
        }
        // A stored "OFFSET_42" yields "42"; "" passes through unchanged.
        if(retStr.length() > 0) {
    		retStr = retStr.substring("OFFSET_".length(), retStr.length());
	    }
        return retStr;
    }

    /********************************************************************************************
     * persistTime: replaces the stored TIME_ and OFFSET_ records
     ********************************************************************************************/
    public final synchronized void persistTime(long time, String offset, String storeName)
    {
        RecordStore recordStore = null;
        String str = "TIME_" + time;
        try
        {
        	recordStore = RecordStore.openRecordStore(storeName, true);
            filter.pattern = "TIME_";
    	    RecordEnumeration re = recordStore.enumerateRecords(this.filter, null, true);
    	    lastRecordId = -1;
    	    if(re != null) {
    		    if( re.hasNextElement() ) {
    		    	lastRecordId = re.nextRecordId();
    		    }
    		    if(re.hasPreviousElement()) {
    			    lastRecordId = re.previousRecordId();
    		    }

    		    // Record ids start at 1, so the -1 left when nothing matched skips the delete.
    		    // Only one matching record is removed per call.
    		    if(lastRecordId > 0) {
    		    	recordStore.deleteRecord(lastRecordId);
    		    }
    		    // A time of -1 only removes the old TIME_ record and adds no new one.
    		    if(time != -1) {
    		    	recordStore.addRecord((str).getBytes(), 0, (str).getBytes().length);
			    }
    		}
    		// A fresh enumeration is needed because the filter pattern changes between the two
    		// records.
    		str = "OFFSET_" + offset;
    	    filter.pattern = "OFFSET_";
    	    RecordEnumeration re2 = recordStore.enumerateRecords(this.filter, null, true);
    	    lastRecordId = -1;
    	    if(re2 != null) {
    		    if( re2.hasNextElement() )
    		    	lastRecordId = re2.nextRecordId();
    		   	if(re2.hasPreviousElement())
    			    lastRecordId = re2.previousRecordId();

    		   	if(lastRecordId > 0) {
    		    	recordStore.deleteRecord(lastRecordId);
    		    }
    		    // A null offset only removes the old OFFSET_ record and adds no new one.
    		    if(offset != null) {
    		    	recordStore.addRecord((str).getBytes(), 0, (str).getBytes().length);
			    }
    		}
    		recordStore.closeRecordStore();
        } catch(RecordStoreFullException e) {
            System.out.println("RecordStoreFullException RMSBean persistTime" + e.toString());
        } catch( RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException RMSBean persistTime" + e.toString());
        } catch(InvalidRecordIDException e) {
            System.out.println("InvalidRecordIDException RMSBean persistTime " + e.toString());
        } catch( RecordStoreException e) {
            System.out.println("RecordStoreException RMSBean persistTime " + e.toString());
        } catch(Exception e) {
            System.out.println("Exception RMSBean persistTime " + e.toString());
        }

    }


    /********************************************************************************************
     * addImage: adds the image string to recordStore
     ********************************************************************************************/
    public final int addImage(String image, String storeName)
    {
        // Returned unchanged for a null image or a failed add.
        lastRecordId = -1;
        RecordStore rs = null;
        try
        {
        	if (image!= null) {
                rs = RecordStore.openRecordStore(storeName, true);
        		lastRecordId = rs.addRecord((image).getBytes(), 0, image.getBytes().length);
        		rs.closeRecordStore();
        	} else {
        		System.out.println("No image to add ");
        	}
        } catch(RecordStoreFullException e) {
            System.out.println("RecordStoreFullException addImage RMS BEAN " + e.toString());
        } catch(RecordStoreNotOpenException e) {
            System.out.println("RecordStoreNotOpenException addImage RMS BEAN " + e.toString());
        } catch( RecordStoreException e) {
            System.out.println("RecordStoreException addImageRMS BEAN " + e.toString());
        } catch (Exception e) {
            System.out.println("Exception addImage RMS BEAN " + e.toString());
        }
        return lastRecordId;
    }

    public final static Vector getAllRecords(String storeName)
    {
    	byte[] record = null;
    	Vector data = null;
        RecordStore recordStore = null;
        RecordEnumeration recordEnum = null;
        try
        {
        	// The vector is created before any store access, so callers get a non-null vector even
        	// when the store cannot be read.
        	data = new Vector(1, 1);
            recordStore = RecordStore.openRecordStore(storeName, true);
            recordEnum = recordStore.enumerateRecords(null, null, true);
            if ( recordEnum != null )
            {
                // Only backward moves are made on a fresh enumeration. With no comparator, the
                // order of the entries is not defined.
                while(recordEnum.hasPreviousElement())
                {
                    record = (recordStore.getRecord(recordEnum.previousRecordId()));
                    // A record with no data makes getRecord return null and throws here. The catch
                    // then returns what was gathered so far.
                    String str = new String(record, 0, record.length);
                    data.addElement(str);
                }
        	}
            recordStore.closeRecordStore();
        	data.trimToSize();
        } catch (Exception e) {
        }
    	// Any exception ends the walk, and the entries collected up to that point are returned.
    	return data;
    }
}
