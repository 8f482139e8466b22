/*
 * Recursively lists a directory tree through FileConnection and appends the full URL of each
 * matching image or video file to the caller's Vector. collectMediaFiles first checks that the
 * root exists, then scanDirectory walks it depth first, opening one connection per directory.
 * Every failure is printed and swallowed, so the caller sees only what was added to mediaList
 * before the failure.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class MediaFileScanner 
{
    /**
     * Root connection, held only for the existence check and cleared in finally.
     */
    private FileConnection fileConnection;

    /**
     * Does nothing unless ClickOVA.fileSeparator and rootDir are both non-null. rootDir should end
     * with "/", because child names are appended to it directly.
     */
    public final void collectMediaFiles(String rootDir , Vector mediaList , String mediaType) 
    {
        try 
        {
            if (ClickOVA.fileSeparator != null && rootDir != null) 
            {
                fileConnection = (FileConnection) Connector.open(rootDir, Connector.READ);
                if (fileConnection != null && fileConnection.exists()) 
                {
                    try
                    {  scanDirectory(rootDir , mediaList , mediaType);   }
                    catch(Exception iex)
                    { System.out.println("Exception getImages in prepareImageList " + iex.toString());  }
                }
                if (fileConnection != null)
                {   fileConnection.close();    }
            }
        } 
        catch (IOException io)
        { System.out.println(" IOException prepareImageList " + io.toString());  }
        catch(Exception e)
        {System.out.println(" Exception prepareImageList " + e.toString());   }
        finally
        { if (fileConnection != null) { fileConnection = null; } }
    }
    
    private void scanDirectory(String dirName , Vector mediaList , String mediaType) 
    {
        FileConnection fileconn = null;
        try 
        {
            try 
            {
                fileconn = (FileConnection) Connector.open(dirName, Connector.READ);
            } 
            catch (IOException io)
            { io.printStackTrace(); System.out.println("IOException fileconnection getImages " + io.toString());  }
            catch(Exception e)
            { System.out.println("Exception fileconnection getImages " + e.toString());  }
            try 
            {
                // If the open above failed, fileconn is null, so list() throws and the catch below
                // only prints it; that directory adds nothing.
                for (Enumeration listOfFiles = fileconn.list();listOfFiles.hasMoreElements();) 
                {
                    try 
                    {
                        String fileName = null;
                        // FileConnection lists directory names with a trailing "/", so dirName +
                        // fileName forms the child URL.
                        if((fileName= (String) listOfFiles.nextElement()).endsWith("/"))
                        {
                        	// This directory's connection is closed before the first descent and
                        	// set to null, so later subdirectories and the final close skip it.
                        	if(fileconn != null)
                        	{
                        		fileconn.close();
                        		fileconn = null;
                        	}                      	
                        	scanDirectory(dirName + fileName , mediaList , mediaType);
                        	continue;
                        }
                        // Extensions match case-insensitively. mediaType must equal " Image" or "
                        // Video", including the leading space, or nothing is added.
                        if(mediaType.equals(" Image") && (fileName.toLowerCase().endsWith(".jpg") || 
                            fileName.toLowerCase().endsWith(".gif") || fileName.toLowerCase().endsWith(".png")) || 
                          mediaType.equals(" Video") && (fileName.toLowerCase().endsWith(".3gp") || 
                            fileName.toLowerCase().endsWith(".avi") || fileName.toLowerCase().endsWith(".mp4")))
                        { mediaList.addElement( dirName+ fileName );  } 
                    }					   
                    catch(Exception e)
                    {  System.out.println("Exception getImages while " + e.toString());  }							
                }				
                if(fileconn != null)
                {   fileconn.close();   }
            } 
            catch (IOException io)
            {System.out.println("IOException getImages() " + io.toString());  }
            catch(Exception e)
            {System.out.println("Exception getImages() " + e.toString()); }
        }
        catch(Exception e)
        {System.out.println("Exception main block getImages() " + e.toString());}
    }

}
