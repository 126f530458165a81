/*
 * Downloads course content into one directory per content id under a shared root, extracts zip
 * packages (decrypting the AES-encrypted one), and launches content in a WebView through a
 * two-frame page. downloadContent creates the directory, writes a generated manifest or streams
 * the response through a plain or cipher stream, and posts byte progress to a badge list on the UI
 * thread. It then records the content id locally and in ContentManager2, and extractContent later
 * unpacks the package it wrote. startLearnerSession must run before loadContent, which reads the
 * learnerSession field it sets. Learner attempt counts and content records go through DAOs from
 * ContentManager2's session info, keyed consistently between the save and load methods.
 */
package app.download;

import com.garrinix.sec.R;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.BaseDao;
import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileInputStream;
import com.garrinix.mdm.SabaFileOutputStream;
import com.garrinix.mdm.SabaNetworkCommunication;
import com.garrinix.model.Content;
import com.garrinix.model.LearnerContext;
import com.garrinix.model.LearnerData;
import com.garrinix.model.TrackingData;
import com.garrinix.spc.common.NativeSabaFile;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;
import com.garrinix.util.SabaLogger;
import com.garrinix.util.UnsafeUnzipException;

import app.net.ConnectionConfig;
import app.scorm.cmi.TrackingDataStore;
import app.course.Assessment;
import app.course.ContentInfo;
import app.scorm.exception.ScormException;
import app.session.LearnerSessionHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ContentManager {
    private static final String logTag = ContentManager.class.getSimpleName();  
    /**
     * Evaluated once when the class loads; getContentPath, isContentDownloaded, contentExists and
     * downloadContent all build a content directory as this root plus the separator plus the
     * content id, e.g. root + "/" + "42".
     */
    public static String contentRootPath = ContentManager2.getInstance().getContentDir();
	LearnerSessionHolder learnerSession;
	/**
	 * Created in the constructor; its output refills the 16-byte buffer below each time a manifest
	 * is written.
	 */
	SecureRandom random = null;
	byte[] randomBytes = new byte[16];
	/**
	 * Read once per instance from the factory, so an activity must already be set in the
	 * configuration when a ContentManager is constructed.
	 */
	String fileSeparator = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory().getFileSeperator();
	public ContentManager(){
		random = new SecureRandom();		
	}
	/**
	 * Writes a minimal manifest with one organization, one item and one resource whose href and
	 * file href are both the given url, saved as path/imsmanifest.xml. Type 8 downloads pass the
	 * remote URL and type 3 downloads pass the local file path. Any write failure is printed and
	 * swallowed, so the caller carries on without a manifest.
	 */
	private void writeManifest(String url, String path)
    {
	    	// Refilled before each manifest is built.
	    	random.nextBytes(randomBytes);
		   StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n").	
		                                append("<manifest sabainternal=\"yes\" identifier=\"" +randomBytes.toString() + "\" version=\"1.1\"" +
		                                                 " xmlns=\"http://www.imsproject.org/content\">").
		                                            	append("<metadata><schema>IMS Content</schema><schemaversion>1.0</schemaversion></metadata>").
		                                                	append("<organizations default=\"TOC1\"><organization identifier=\"TOC1\"><title>").append("").
		                                                		append("</title>").
		                                                	append("<item identifier=\"A001\" identifierref=\"A001\"><title>").append("").
		                                                		append("</title></item>").
		                                                	append("</organization></organizations>").
		                                            	append("<resources><resource identifier=\"A001\" type=\"webcontent\" masteryScore=\"\" href=\"" + 
		                                            			url+ "\">").append("<file href=\"" + url + "\"/></resource></resources></manifest>");
		   // The fixed name imsmanifest.xml matters: loadContent's loaded branch cuts the launch
		   // URL at this name to find the content base.
		   String manifestFileName = path + fileSeparator + "imsmanifest.xml";
		   MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
		   SabaFile copyFile = factory.createSabaFile(manifestFileName);
		    try  {
		        SabaFileOutputStream foStream = factory.createSabaFileOutputStream(copyFile);
		        OutputStreamWriter fOWriter  = foStream.getOutputStreamWriter();
		         fOWriter.write(xml.toString());
		         // The writer is closed before its stream so the buffered characters are flushed
		         // into the file.
		         fOWriter.close();
		         foStream.close();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
    }
	/**
	 * Mirrors the whole content root into the activity's files directory. Within this class it is
	 * called only by loadContent, as part of its fallback when the factory cannot load the
	 * generated page directly.
	 */
	private void copyContentFiles() {
		 String contentPath = ContentManager2.getInstance().getContentDir();
	     MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
	     SabaFile contentRootDir = factory.createSabaFile(contentPath);
	     File[] rootContentFiles = contentRootDir.listFiles();
	     String baseDir = AppshellConfiguration.getInstance().getActivity().getFilesDir().getAbsolutePath();
	     copyFilesRecursive(rootContentFiles,baseDir );
	}
	/**
	 * Walks the tree depth-first. Each regular file is read whole into memory and written to
	 * destDir plus its name, and each directory recurses with its own name appended to destDir.
	 */
	private void copyFilesRecursive(File[]  files, String destDir)
    {
		for( File eachFile :  files) {
	        if (eachFile.isFile()) {
                    MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
                    SabaFile file = factory.createSabaFile(eachFile.getAbsolutePath());
                    String fileName = file.getName();
                    if (file.exists()) {
                    try {
		                SabaFileInputStream is = factory.createSabaFileInputStream(file);
			        byte data[] = new byte[is.available()];
			        is.read(data);
			        is.close();
                                fileName = destDir + fileSeparator + fileName;
                                SabaLogger.logLong(logTag, "createTempData() outFile Name =  " + fileName);
			        File outFile = new File(fileName);
			        // Nested destinations may not exist yet, so the parent chain is created before
			        // the output stream opens.
			        if(!outFile.getParentFile().exists()){
			        	outFile.getParentFile().mkdirs();
			        }
			        FileOutputStream outStream = new FileOutputStream(fileName);
		                outStream.write(data);
		                outStream.close();
                    } catch (FileNotFoundException e) {
		                e.printStackTrace();
		    } catch (IOException e) {
		                e.printStackTrace();
		    }
                    }
	        } else if (eachFile.isDirectory()) {
		        String dirPath = eachFile.getAbsolutePath();
			// The substring keeps the leading slash, so a source directory ending in "/42" yields
			// "/42" and its children go to destDir + "/42".
			String curentDir = dirPath.substring(dirPath.lastIndexOf("/"));
			copyFilesRecursive(eachFile.listFiles(), destDir + curentDir);
		}
	  }
    }
	/**
	 * Stores the attempt count under the key contextID + ":" + subscriptionID (e.g. "c1:s9"), the
	 * same key getLearnerAttempts looks up. Errors are printed and not rethrown.
	 */
	private void saveLearnerAttempts(int attempts, TrackingDataStore trackingStore) {
		try {
		    TrackingData trackingData = trackingStore.getTrackingData2();
			LearnerData learnerData =  trackingData.getContentResultData().getLearnerData();
			learnerData.setLearnerDataId(trackingData.getLearnerContext().getContextID() + ":" + trackingData.getLearnerContext().getSubscriptionID());
			learnerData.setLearnerAttempts(new BigInteger(String.valueOf(attempts)));
			BaseDao learnerDataDao = ContentManager2.getInstance()
					.getSessionInfo().getLearnerDataDao();
			// Re-attaches the result data to the learner data before the upsert, so both are
			// persisted together.
			learnerData.setContentResultData(trackingData.getContentResultData());	
			learnerDataDao.createOrUpdate(learnerData);
		} catch (Exception e) {
			e.printStackTrace();
		}						
	}	
	
	/**
	 * Set by downloadContent and by the existence checks whenever they find the content directory.
	 */
	private String currentContentId;
	/**
	 * Posts a Runnable to the UI thread, so the synchronized lock covers only the posting, not the
	 * UI update. A progress of zero or more is stored as the assessment's min score (bytes
	 * received so far) and refreshes the badge item and unread count. A negative value removes the
	 * item, registers the content as pending, and shows or hides the status layout depending on
	 * whether items remain.
	 */
	private synchronized void updateProgress(final Assessment assessment, final int progress){		
		final BaseActivity baseActivity = AppshellConfiguration.getInstance().getActivity();	
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			@SuppressWarnings("deprecation")
			public void run() {
				// Evaluation assessments and a missing list adapter skip all UI work.
				if(!assessment.evaluation && BadgeHelper.listAdapter!=null){
					TextView textView = null;
					if(progress>=0){
						if(AppshellConfiguration.getInstance().isTablet(baseActivity)){
							textView = (TextView)baseActivity.findViewById(R.id.txtDownloadCounterTab);
						}else{
							textView = (TextView)baseActivity.findViewById(R.id.txtDownloadCounter);		
						}
					    int index = BadgeHelper.indexOf(assessment);
						assessment.setMinScore(progress);
						// indexOf returns -1 for an assessment not in the list, so the item is
						// replaced only when it is actually present.
						if(index!=-1 && index < BadgeHelper.items.size()){
							BadgeHelper.items.set(index, assessment);	
							textView.setText(String.valueOf(BadgeHelper.countUnread()));
						}
						// A total-attempts value of 1 is set after a completed download, so the
						// counter is hidden once this assessment has finished.
						if(assessment.getTotalAttempts() == 1){
							textView.setVisibility(View.INVISIBLE);
						}
					}else{
						BadgeHelper.items.remove(assessment);
						Activity currentActivity=AppshellConfiguration.getInstance().getActivity();
						FrameLayout downloadStatusLayout=(FrameLayout) currentActivity.findViewById(R.id.download_status_layout);
						if(AppshellConfiguration.getInstance().isTablet(currentActivity)){
							textView=(TextView)currentActivity.findViewById(R.id.txtDownloadCounterTab);
						}else{
							textView = (TextView)currentActivity.findViewById(R.id.txtDownloadCounter);
						}
						if(assessment.getTotalAttempts() == 1){
							textView.setVisibility(View.INVISIBLE);
						}
						// The content id is mapped through the configuration's settings before it
						// is added to the pending list.
						String contentId=AppshellConfiguration.getInstance().getSetting(assessment.getContentId());
						registerActiveItem(contentId,assessment);
						// With items left, the counter and the status layout stay visible; when
						// the list is empty, both are hidden.
						if(BadgeHelper.items.size()!=0){
				    		textView.setText(String.valueOf(BadgeHelper.countUnread()));
				    		if(downloadStatusLayout!=null){
				    		  downloadStatusLayout.setVisibility(View.VISIBLE);
				    		}
			    		}else{
			    			textView.setVisibility(View.INVISIBLE);
			    			if(downloadStatusLayout!=null){
			    				downloadStatusLayout.setVisibility(View.GONE);
				    		}
			    		}
					}
					// Called after the list has been mutated so the list view redraws with the new
					// state.
					BadgeHelper.listAdapter.notifyDataSetChanged();
				}
			}
		});		
	}

	/**
	 * Adds the id to the configuration's pending collection and the assessment to its downloaded
	 * collection. It is protected, so subclasses can change the registration.
	 */
	protected void registerActiveItem(String contentId, Assessment resource) {
		AppshellConfiguration configuration = AppshellConfiguration.getInstance();
		configuration.getPending().add(contentId);		
		configuration.getDownloaded().add(resource);		
	}
	/**
	 * Delegates each check to the platform's default HTTPS hostname verifier.
	 */
	static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	/**
	 * Prepares the content directory and an encryption cipher with the per-content customer key,
	 * so a key failure throws even when the content already exists. If the content is absent, type
	 * 8 writes only a manifest pointing at the remote URL, while types 3 and 7 stream the response
	 * to disk. Both paths end by recording the content id and posting progress with the
	 * assessment's total attempts.
	 */
	public void downloadContent(final String url, 
				final int resourceType, 
				final String contentFileName, 
				final String contentId,  
				final Assessment assessment,
				boolean isZipped) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, CertificateException {
		String fileName = contentFileName;		
		String contentPath = contentRootPath + fileSeparator + contentId;
		MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
		SabaFile contentDir = factory.createSabaFile(contentPath);
		// Replaces the process-wide default cookie handler on every call.
		CookieHandler.setDefault(new CookieManager());
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, ContentManager2.getInstance().getCustomerKey(contentId));
		// Relies on isContentDownloaded, which needs an entry whose name contains "content". A
		// directory holding only a manifest is therefore downloaded again.
		if(!isContentDownloaded(contentId)){
			contentDir.mkdirs();
			SabaNetworkCommunication urlConnection = null;
			try {
				if (resourceType == 8) {
					writeManifest(url, contentDir.getAbsolutePath());
					ContentManager2.getInstance().setLaunchUrl(url);
				}else {
					// For resource types other than 3 and 7, the connection is opened and closed
					// without its body being read.
					URL url2 = new URL(url);
					urlConnection = factory.createSabaNetworkCommunication();
					urlConnection.doConnection(url2, ConnectionConfig.getInstance().getConnectionSettings(), false, true);
					// Cookies synced from the configuration are attached as a Cookie header before
					// connect.
					String cookies = AppshellConfiguration.getInstance().syncCookies();
					if (cookies != null && cookies.length() > 0) {
						urlConnection.setHeader("Cookie", cookies);		
					}
					urlConnection.connect();					
					int fileSize = urlConnection.getContentLength();	
					SabaLogger.logLong( "DEBUG","urlConnection.getContentLength():" + fileSize);		
					if (resourceType == 3) {
						AppshellConfiguration instance = AppshellConfiguration.getInstance();
						// Score is reused to hold the expected total byte count, and min score the
						// bytes received so far.
						assessment.setScore(fileSize);
				    	assessment.setMinScore(0);
				    	updateProgress(assessment, 0);
				    	contentDir.setReadable(true, false);
						String filePath = contentPath + fileSeparator + fileName;
						SabaFileOutputStream sabaOutputStream = factory.createSabaFileOutputStream(filePath);
						OutputStream outputStream = null;
						// A file name containing "content_encr" is written through the cipher
						// stream and any other name through a plain buffered stream, in either
						// visibility state.
						if (instance.getVisible()) {
							if(fileName.contains("content_encr")){
								outputStream = sabaOutputStream.getCipherOutputStream(cipher);
							}else{
								outputStream = sabaOutputStream.getBufferedOutputStream();
							}
						}else {
							if(fileName.contains("content_encr")){
							  outputStream = sabaOutputStream.getCipherOutputStream(cipher);
							}else{
								outputStream = sabaOutputStream.getBufferedOutputStream();
							}
						}
				        byte data[] = new byte[2048];
						int count;  
						InputStream inputStream = urlConnection.getInputStream();
						long total = 0;
						// Reads in chunks of up to 2048 bytes and posts the running total after
						// each chunk; a 5000-byte body would report 2048, 4096, then 5000.
						while ((count = inputStream.read(data, 0, 2048)) != -1) {
							total += count;
							outputStream.write(data, 0, count);
							int temp = (int) total;
							updateProgress(assessment, temp);
						}
						inputStream.close();
						outputStream.close();
				    	// The manifest's href is set to the local file path, making the downloaded
				    	// file the launch resource.
				    	writeManifest(filePath, contentPath);
				    	contentDir.setReadable(true, false);
				    	SabaFile absPath = factory.createSabaFile(filePath);
				    	absPath.setReadable(true, false);
				    	// A total-attempts value of 1 is the success marker that updateProgress
				    	// reads.
				    	assessment.setTotalAttempts(1);
				    	SabaLogger.logLong("Download", "File Saved " + filePath + "  " + absPath.length());
					}else if(resourceType == 7){
						AppshellConfiguration instance = AppshellConfiguration.getInstance();
						assessment.setScore(fileSize);
						updateProgress(assessment, 0);
						contentDir.setReadable(true, false);
						// Renames zipped packages. When visible, content_encr.zip is kept and any
						// other name becomes content.zip. When not visible, content_encr.zip
						// becomes content.zip and other names are kept.
						if(isZipped){
							if(instance.getVisible()==true){
								if(fileName.equals("content_encr.zip")){
									fileName = "content_encr.zip";
								}else{
									fileName = "content.zip";
								}
							}else{
								if(fileName.equals("content_encr.zip")){
									fileName = "content.zip";
								}
							}
						}
						SabaLogger.logLong("FileName", fileName);
						String filePath = contentPath + fileSeparator + fileName;
						SabaFileOutputStream sabaOutputStream = factory.createSabaFileOutputStream(filePath);
						OutputStream outputStream = null;
						// Picks the output stream. A zipped package goes through the cipher when
						// visible, whatever its name, and is written plain when not visible; an
						// unzipped body is always written plain.
						if(isZipped){
							if(instance.getVisible()==true){
								if(fileName.equals("content_encr.zip")){								
									SabaLogger.logLong("Encrypting", "Encryptng");									
									outputStream = sabaOutputStream.getCipherOutputStream(cipher);
								}else{
									SabaLogger.logLong("Encrypting", "Force Encrypt");
									outputStream = sabaOutputStream.getCipherOutputStream(cipher);
								}
							}else{
								if(fileName.equals("content_encr.zip")){
									SabaLogger.logLong("Force not to Encrypt", "Do not Encrypt");
									outputStream = sabaOutputStream.getBufferedOutputStream();
								}else{
									SabaLogger.logLong("Not Encrypting", "Not Encrypting");									
										outputStream = sabaOutputStream.getBufferedOutputStream();
								}
							}
						}else{
							outputStream = sabaOutputStream.getBufferedOutputStream();
						}
						byte data[] = new byte[2048];
						int count;
						InputStream inputStream = urlConnection.getInputStream();
						long total = 0;
						if(inputStream!=null){
							while ((count = inputStream.read(data, 0, 2048)) != -1) {
								total += count;
								outputStream.write(data, 0, count);
								int temp = (int) total;
								updateProgress(assessment, temp);
							}
							inputStream.close();
							outputStream.close();
							contentDir.setReadable(true, false);
							assessment.setTotalAttempts(1);
							SabaFile absPath = factory.createSabaFile(filePath);
							absPath.setReadable(true, false);
							SabaLogger.logLong( "Download","Download Complete for file "
											+ absPath.getAbsolutePath());
						}else{
							// nothing was received; leave without marking the content as current
							return;
						}
						
					}
				}
			}  catch (Exception e) {				
				e.printStackTrace();
				SabaLogger.logLong("Download", "Exception occured: " + e.getMessage());
				AppshellConfiguration.getInstance().deleteSabaDirectory(contentDir, null);
				assessment.setTotalAttempts(-1);
				updateProgress(assessment, 1);
				throw e;
			}finally{
				// Runs on success, failure and the early return, so the connection is closed in
				// every case.
				if(urlConnection != null){
					urlConnection.disconnect();
				}
			}
			// Reached only after the type 8 manifest or a completed download. For types 3 and 7,
			// the progress posted here is the 1 set on completion.
			currentContentId = contentId;
			ContentManager2.getInstance().setContentId(currentContentId);
			updateProgress(assessment,assessment.getTotalAttempts());
		}else{
			SabaLogger.logLong("ContentPlayer", "Content Exist");
			currentContentId = contentId;
			ContentManager2.getInstance().setContentId(currentContentId);
			updateProgress(assessment,assessment.getTotalAttempts());
		}
	}
	
	/**
	 * Unpacks the first name listed in the content directory as a zip into that same directory.
	 * File.list gives no ordering guarantee, so the directory is expected to hold just the
	 * package.
	 */
	public void extractContent(String contentPath, String sabaId){
		BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
		
		try {
			MdmFactory factory = MdmFactoryLoader.getInstance(activity).getFactory();
			SabaFile rootFolder = factory.createSabaFile(contentPath);
			// A missing or non-directory path sends the no-content message to the activity and
			// stops.
			if(rootFolder==null||!rootFolder.isDirectory()){
				activity.sendDataMessage(activity.getString(R.string.no_content));
				return;
			}
			String zipFileName = rootFolder.list()[0];
			String dirPath = contentPath + "/" + zipFileName;
			ZipInputStream zipInputStream = null;
			SabaFileInputStream fileInputStream = factory.createSabaFileInputStream(dirPath);			
			// Only the exact name content_encr.zip is decrypted, using the same per-content key
			// that downloadContent uses for encryption.
			if(zipFileName.equals("content_encr.zip")){
				SabaLogger.logLong("Extracting", "Decrypting");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE,ContentManager2.getInstance().getCustomerKey(sabaId));
				InputStream cipherInputStream = fileInputStream.getCipherInputStream(cipher);
				zipInputStream = new ZipInputStream(cipherInputStream);
			}else{
				SabaLogger.logLong("Extracting", "Not decypting");
				InputStream inputStream = fileInputStream.getInputStream();
				zipInputStream = new ZipInputStream(inputStream);
			}
			ZipEntry zipEntry=null;
			zipEntry = zipInputStream.getNextEntry();
			while(zipEntry!=null){    			
		    	SabaLogger.logLong("DEBUG", "Extracting: " + zipEntry.getName()+ "...");
		    	String zipFilePath = contentPath+fileSeparator+zipEntry.getName();
		    	// Each entry's canonical path must equal the root or start with the root plus the
		    	// separator. For example, "../x" under a root ending in /42 resolves outside it,
		    	// throws UnsafeUnzipException, and ends extraction with earlier entries left on
		    	// disk.
		    	String contentCanonicalPath = new File(contentPath).getCanonicalPath();
		    	String entryCanonicalPath = new File(zipFilePath).getCanonicalPath();
		    	// reject entries that resolve outside the target directory
		    	if(!entryCanonicalPath.equals(contentCanonicalPath)
		    			&& !entryCanonicalPath.startsWith(contentCanonicalPath + File.separator)) {
		    		throw new UnsafeUnzipException();
		    	}
		    	SabaFile zipFile = factory.createSabaFile(zipFilePath);
		    	zipFile.setReadable(true, false);
		    	// Entries can arrive before their directory entries, so parent directories are
		    	// created on demand.
		    	if(zipFile.getParentFile()!=null){
			    	if(!zipFile.getParentFile().exists()){
			    		zipFile.getParentFile().mkdirs();
			    	}
		       	}
		    	if(!zipEntry.isDirectory()){
		    		SabaLogger.logLong( "DEBUG", "The Entry is a file..");
		    		File directory = new File(contentPath);
		    		String directoryCanonicalPath = directory.getCanonicalPath();
					SabaLogger.logLong(
							 "CANON", "zip issue  directoryCanonicalPath is : " + directoryCanonicalPath); 
					// reject entries that resolve outside the target directory
					if(zipFile instanceof NativeSabaFile) {
						SabaLogger.logLong( 
								 "CANON", "file is NATIVE SABA FILE");
						NativeSabaFile nativeFile = (NativeSabaFile) zipFile;
						if(!nativeFile.getCanonicalPath().startsWith(directoryCanonicalPath + File.separator)) {
							SabaLogger.logLong( 
									 "CANON", "exception!!!!!!!!!");
							throw new UnsafeUnzipException();
						}
					}		    		
	    			SabaFileOutputStream outputStream = factory
							.createSabaFileOutputStream(zipFilePath);
					BufferedOutputStream bufferedOutPutStream = outputStream
							.getBufferedOutputStream(2048);
		    		int size;
		    		byte[] buffer = new byte[2048];
		    		// Reads until -1, which marks the end of the current entry, not the end of the
		    		// archive.
		    		while((size = zipInputStream.read(buffer, 0, buffer.length))!=-1){
		    			bufferedOutPutStream.write(buffer, 0, size);
		    		}		    			
		    		bufferedOutPutStream.flush();
		    		bufferedOutPutStream.close();    			    			
		    	}else{
		    		SabaLogger.logLong( "DEBUG", "The Entry is a directory..");
		    		zipFile.mkdirs();    			    			
		    	}
		    	zipInputStream.closeEntry();
		    	zipEntry=zipInputStream.getNextEntry();			    	
		    }
			zipInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}							
	}		
	public Content getContent(String contentId) {
		BaseDao contentDao = ContentManager2.getInstance().getSessionInfo().getContentDao();
		Content content = (Content) contentDao.queryForId(contentId);
		return content;
	}
	/**
	 * Uses the same root-plus-id formula as the download code, so it points at the directory
	 * downloadContent fills.
	 */
	public String getContentPath(String contentId) {
		String contentPath = contentRootPath + fileSeparator + contentId;
		return contentPath;
	}
	public List getAllContents() {
		
		BaseDao contentDao = ContentManager2.getInstance().getSessionInfo().getContentDao();
		return contentDao.queryForAll();		
	}
    /**
     * Looks up the "contextId:subscriptionID" key written by saveLearnerAttempts and returns 0
     * when there is no record or no stored count.
     */
    public int getLearnerAttempts(String contentContextId, String subscriptionID) {
		BaseDao learnerDataDao = ContentManager2.getInstance().getSessionInfo().getLearnerDataDao();
		LearnerData learnerData = (LearnerData) learnerDataDao.queryForId(contentContextId + ":" + subscriptionID );
		if(learnerData!=null && learnerData.getLearnerAttempts()!= null){
			return learnerData.getLearnerAttempts().intValue();
		}
		return 0;
	}
	/**
	 * Returns true only when the directory exists and some entry name contains "content", such as
	 * content.zip or content_encr.zip. It records the id as current whenever the directory exists,
	 * even when it returns false.
	 */
	public boolean isContentDownloaded(final String contentId) {
		String contentPath = contentRootPath + fileSeparator + contentId;
		MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
		SabaFile sabaFile = factory.createSabaFile(contentPath);
		if(sabaFile.exists()){
			currentContentId = contentId;
			String[] ls = sabaFile.list();
			for(int i=0 ; i<ls.length ; i++){
				if(ls[i].contains("content")){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Checks only that the directory exists, without looking at its entries, and records the id as
	 * current in that case.
	 */
	public boolean contentExists(final String contentId) {
		String contentPath = contentRootPath + fileSeparator + contentId;
		MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
		SabaFile sabaFile = factory.createSabaFile(contentPath);
		if(sabaFile.exists()){
			currentContentId = contentId;
		}
		return sabaFile.exists();
	}
	/**
	 * Builds a learner context from the assessment and registers the session as the current SCO,
	 * then saves the stored attempt count with any increment. When initialized, the count goes up
	 * by one if the relevant definition is "0": the test definition for tests and previews, the
	 * launch definition otherwise. When not initialized, it goes up if the launch definition is
	 * missing or "0", or is "1" for a non-test, non-preview launch. For example, definition "1" on
	 * a test adds nothing.
	 */
	public void startLearnerSession(Assessment assessment) throws ScormException {
		learnerSession = new LearnerSessionHolder();
		LearnerContext context = new LearnerContext();
		context.setContentID(assessment.getContentId());
		context.setContextID(assessment.getContentContextId());
		context.setSubscriptionID(assessment.getSubscriptionId());
		learnerSession.setContext(context);
		ContentManager2.getInstance().setCurrentSco(learnerSession);
		int learnerAttemptCount = getLearnerAttempts(assessment.getContentContextId(), assessment.getSubscriptionId());
		if (AppshellConfiguration.getInstance().getInitialized()){
			EncryptedPrefs storage = AppshellConfiguration.getInstance().getPersistentStorage();
			if (assessment.isTest() || assessment.isPreview()) {
				String definition = storage.getValue("testAttemptDefinition");
				if (definition !=null && definition.equals("0"))
					learnerAttemptCount ++;
			} else {
				String definition = storage.getValue("launchAttemptDefinition");
				if (definition !=null && definition.equals("0"))
					learnerAttemptCount ++;
			}	
		}else{
			String definition = AppshellConfiguration.getInstance().getPersistentStorage().getValue("launchAttemptDefinition");
			if ((definition == null) || (definition.equals("0")) || (definition.equals("1") && !assessment.isTest() && !assessment.isPreview()) ) {
				learnerAttemptCount++;
			}
		}
		// The saved count becomes the starting value that getLearnerAttempts returns on the next
		// launch.
		saveLearnerAttempts(learnerAttemptCount, learnerSession.getSession().getTrackingStore());
	}
	/**
	 * Upserts a record for the assessment's content, stamped with the current date and unlocked.
	 * An existing record keeps its dirty flag, and a new record starts clean.
	 */
	public void saveContentRecord(Assessment assessment) {
		ContentInfo contentInfo = assessment.getContentInfo();
		Content content=new Content();
		content.setDownloadedOn(new Date());
		content.setSabaId(assessment.getContentId());
		content.setName(contentInfo.getTitle());
		BaseDao contentDao = ContentManager2.getInstance()
				.getSessionInfo().getContentDao();
		content.setLocked(false);
		Content oldContent = getContent(content.getSabaId());
		if(oldContent!=null){
			content.setDirty(oldContent.isDirty());
		}else{
			content.setDirty(false);
		}
		contentDao.createOrUpdate(content);
	}
	/**
	 * Requires startLearnerSession to have run, since both branches read learnerSession. When
	 * content is not yet loaded, it builds a local frameset with the packaged SCORM adapter,
	 * writes it to the files directory and hands it to the factory, falling back to the written
	 * file. Otherwise it builds a frameset that takes the adapter from the server and the SCO from
	 * the launch URL's base.
	 */
	public void loadContent(WebView mWebView, int scoId) throws ScormException, IOException {	
			// Passing false clears the in-memory cache only; cached disk files are kept.
			mWebView.clearCache(false);
			if (!ContentManager2.getInstance().isLoaded()){
				String launchUrl = learnerSession.getContentId(scoId);
				Activity activity = AppshellConfiguration.getInstance().getActivity();
				MdmFactory factory = MdmFactoryLoader.getInstance(
						activity).getFactory();
				launchUrl = factory.getLaunchUrl(launchUrl, activity);		
				SabaLogger.logLong(logTag,
						" LaunchUrl = " + launchUrl);
				String html = "<html>" +
						" <head>" +
						" </head>" +
						" <frameset framespacing=\"0\" rows=\"0,*\" noresize>" +
						" <frame name=\"adaptor\" src=\"file:///android_asset/scorm_adapter/scorm_adapter.html\">" +
						" <frame src=\"" + launchUrl + "\">" +
						"</frameset></html>";

				SabaFile adapterResource = MdmFactoryLoader.getInstance(
						AppshellConfiguration.getInstance().getActivity())
						.getFactory().createSabaFile(contentRootPath +
								fileSeparator + "android_loader.html");
				// the loader page is written under the app's files directory
				String revisedAdapter = activity.getFilesDir().getAbsolutePath() + fileSeparator + "android_loader.html";
				SabaFile tmpFile = MdmFactoryLoader.getInstance(
						AppshellConfiguration.getInstance().getActivity())
						.getFactory().createSabaFile(revisedAdapter);
				// The page is written and closed before loading, so the fallback file is complete
				// when the WebView opens it.
				FileOutputStream fos = new FileOutputStream(tmpFile .getAbsolutePath() );
				OutputStreamWriter writer = new OutputStreamWriter(fos);
				writer.write(html);
				writer.close();
				fos.close();

				SabaLogger.logLong(logTag,
						"Due to Android 2.3, adjusted android_loader to " + revisedAdapter + " exists " + tmpFile.exists());
				SabaLogger.logLong(logTag,
						"Wrote this into android_loader: " + html);

				if (!factory.loadDataInWebview(activity, mWebView, html)){			
					// fall back to loading the loader page from disk
					copyContentFiles();	 
					String aUrl = "file:///" + tmpFile.getAbsolutePath();
					Log.e(logTag, "URL = " + aUrl);
					mWebView.loadUrl(aUrl);
				}
			}else{
				String launchUrl = ContentManager2.getInstance().getLaunchUrl();
				String relativePath = learnerSession.getRelativePath(scoId);
				// Keeps everything before imsmanifest.xml and appends the SCO's relative path; for
				// example, base/42/imsmanifest.xml with sco1/index.html gives
				// base/42/sco1/index.html. The launch URL must contain that name.
				String url = launchUrl.substring(0, launchUrl.indexOf("imsmanifest.xml"))+relativePath;
				EncryptedPrefs persistentStorage = AppshellConfiguration.getInstance().getPersistentStorage();
				String serverName = persistentStorage.getValue("assetUrl");
				// The stored asset path gets a trailing slash so the following segment joins
				// cleanly; for example, "assets" becomes "assets/".
				if (!serverName.endsWith("/")) {
					serverName = serverName + "/";
				}
				String baseUrl = persistentStorage.getValue("server") +serverName + "content/mobile/scorm_adapter/scorm_adapter.html";
				String html = "<html>" +
				" <head>" +
				" </head>" +
				" <frameset framespacing=\"0\" rows=\"0,*\"  noresize>" +
				" <frame name=\"adaptor\" src=\"" + baseUrl + "\">" +
				" <frame src=\"" + url + "\">" +
				"</frameset></html>";	
				// The server value is the base URL, so relative references in the page resolve
				// against the server.
				mWebView.loadDataWithBaseURL(persistentStorage.getValue("server"),html, "text/html", "UTF-8", null);
			}
	}
	/**
	 * Upserts the given content record through the session's content DAO.
	 */
	public void saveContent(Content content) {
		ContentManager2.getInstance().getSessionInfo().getContentDao().createOrUpdate(content);
	}
}
