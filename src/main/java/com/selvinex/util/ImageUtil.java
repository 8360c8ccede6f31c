/*
 * Downloads files over plain URLConnection streams and caches media from GridItem entries under
 * GlobalBill.EXTERNAL_STORAGE_PATH. The two APK downloads report progress per 1024-byte chunk, one
 * through EventBus FirstEvent strings and one through Handler messages, while adding byte counts
 * to static counters held by MainActivity or FamilyActivity. The image, video and thumbnail savers
 * treat an existing file above a size threshold as already cached, so they skip the download.
 * Otherwise they fetch the file, and the image paths decode and re-encode it as JPEG before
 * writing through saveImage. saveSmallImge hands any failure to saveSmallImge1, which repeats the
 * same steps once and then gives up.
 */
package com.selvinex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import com.selvinex.photo.GridItem;
import com.selvinex.ssq.FamilyActivity;
import com.selvinex.view.MainActivity;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil {

	/**
	 * Holds the path built by the most recent saveVideoSource call; every call overwrites it.
	 */
	static String videoPath;
	/**
	 * imgPath is overwritten by each image or thumbnail call and read again later in that same
	 * call, so all the image savers share it.
	 */
	static String imgPath,imgPath1;
	/**
	 * Empty-message codes sent to the Handler by downloadFile: 0 once the stream opens, 1 after
	 * every chunk, 2 at the end, 3 on any exception.
	 */
	private static final int DOWNLOAD_ERROR = 3;// 下载失败
	private static final int DOWNLOAD_OK = 2;// 下载成功
	private static final int DOWNLOAD_WORK = 1;// 下载中
	private static final int DOWNLOAD_PREPARE = 0;// 开始下载
	// download Apk 
	public static void downloadApkFile(String aVersionURL,String aSaveDir,String aSaveFullPath) {
		// Posts downloadPrepare, one downloading event per chunk, then downloadOk, or
		// downloadError on any exception. The method only ever adds to
		// MainActivity.m_intDownloadSize, so a caller must reset it before a second download.
		URL url;
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			url = new URL(aVersionURL);
			URLConnection conn = url.openConnection();
			conn.connect();
			ins = conn.getInputStream();
			// This is posted only after the stream opens, so a failed connect produces
			// downloadError with no prepare event before it.
			EventBus.getDefault().post(new FirstEvent("downloadPrepare"));

			File mydir = new File(aSaveDir);
			if (!mydir.exists()) {
				// mkdir creates only the last directory level; if the parent is missing,
				// FileOutputStream throws and downloadError is posted.
				mydir.mkdir();
			}
			File ff = new File(aSaveFullPath);
			if (ff.exists()) {
				ff.delete();
			}
			fos = new FileOutputStream(aSaveFullPath);

			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = ins.read(buf)) != -1) {
				fos.write(buf, 0, len);
				// A running total of the reads. For example, a 2500-byte body read as
				// 1024+1024+452 adds 2500.
				MainActivity.m_intDownloadSize+= len;
				// One event is posted per read, so a 1 MB body that fills every buffer produces
				// about 1024 events.
				EventBus.getDefault().post(new FirstEvent("downloading"));
			}
			EventBus.getDefault().post(new FirstEvent("downloadOk"));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new FirstEvent("downloadError"));
		}finally {
			try {
				// Errors from close are ignored, and the outcome event has already been posted by
				// this point.
				if(fos!=null) fos.close();
				if (ins!=null)ins.close();
			} catch (Exception e2) {
			}
		}
	}


	/**
	 * Same flow as downloadApkFile, but it always writes to SSQ.apk in external storage and
	 * accumulates the byte count in FamilyActivity.downloadSize.
	 */
	public static void downloadFile(Handler handler, String versionURL) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			System.out.println("downsize1---" + versionURL);
			URL u = new URL(versionURL);
			URLConnection conn = u.openConnection();
			conn.connect();
			is = conn.getInputStream();
			handler.sendEmptyMessage(DOWNLOAD_PREPARE);
			// Any SSQ.apk left from an earlier run is deleted before writing starts.
			File ff=new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/SSQ.apk");
			if(ff.exists()){
			   ff.delete();
			}
			fos = new FileOutputStream(GlobalBill.EXTERNAL_STORAGE_PATH + "/SSQ.apk");
			byte[] bytes = new byte[1024];
			int len;
			while ((len = is.read(bytes)) != -1) {
				fos.write(bytes, 0, len);
				FamilyActivity.downloadSize += len;
				handler.sendEmptyMessage(DOWNLOAD_WORK);
			}
			handler.sendEmptyMessage(DOWNLOAD_OK);
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("downsize2---" + e.getMessage());
			// Also sent for a malformed URL, because URL construction happens inside the same try
			// block.
			handler.sendEmptyMessage(DOWNLOAD_ERROR);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	// save image file 
	public static boolean saveImage(String aSavePath,byte[] aData){
		// Data under 1000 bytes is refused without touching the disk. The image savers rely on
		// this to reject empty or failed encodes; for example, a 0-byte array returns false.
		if(aData.length<1000) return false;
		boolean isOK = true;
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(aSavePath);		
			fos.write(aData);
			fos.flush();
			fos.close();
		}catch(Exception ex){
			// Returns false on any write error, and a partly written file is left in place.
			isOK = false;
			if(fos!=null){
				try{ fos.close();}catch(Exception e2){}
			}
		}
		return isOK;
	}
	// get image to memory 
	public static Bitmap getImageFromLocal(String aSavePath){
		// Returns null when the file is missing or under 1000 bytes, mirroring saveImage's
		// threshold; otherwise it returns decodeFile's result, which is null for undecodable data.
		Bitmap bitmap = null;

		File file = new File(aSavePath);
		if(!file.exists()){
			return null;
		}
		long listSize = file.length();
		if(listSize<1000) return null;
		bitmap = BitmapFactory.decodeFile(aSavePath);
		// Runs on every lookup of a file that passed the size check, even when decoding returned
		// null.
		file.setLastModified(System.currentTimeMillis());
		return bitmap;
	}
	/**
	 * Chooses VideoSave for names ending in mp4 and PicSave otherwise. It downloads from
	 * getVideopath or getBigpath, decodes the bytes into a Bitmap and stores them as JPEG at
	 * quality 100. Exceptions are swallowed and give false.
	 */
	public static boolean saveImgSource(GridItem gridItem){
		boolean isOK = false;

		String saveDir = GlobalBill.EXTERNAL_STORAGE_PATH + (gridItem.getFilename().endsWith("mp4") ? "/VideoSave" : "/PicSave");
		// Refuses names that resolve outside the chosen directory, such as ../x, before any path
		// is built.
		if(!isInsideDir(saveDir, gridItem.getFilename())) return false;

		if(gridItem.getFilename().endsWith("mp4"))
			imgPath = GlobalBill.EXTERNAL_STORAGE_PATH + "/VideoSave/"+gridItem.getFilename();
		else
			imgPath = GlobalBill.EXTERNAL_STORAGE_PATH + "/PicSave/"+gridItem.getFilename();

		Bitmap bitmap= null;
		File file = new File(imgPath);
		if(file.exists()){
			// A cached file under 1000 bytes is deleted and false is returned without a download;
			// only the next call fetches it again.
			if(file.length()<1000){
				file.delete();
				return false;
			}else{
				return true;

			}
		}

		File parentFile = file.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}

		// download
		InputStream is =null;
		BufferedInputStream bis = null; 
		ByteArrayOutputStream bas =  null;
		try {
			URL url;
			if(gridItem.getFilename().endsWith("mp4"))
				url = new URL(gridItem.getVideopath());
			else
				url = new URL(gridItem.getBigpath());

			URLConnection conn = url.openConnection();
			conn.connect();


			is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			// The empty file is created before the data is known. If decoding fails, bas stays
			// empty, saveImage rejects the 0 bytes, and the file is deleted below.
			file.createNewFile();
			bas  = new ByteArrayOutputStream();
			if(bitmap!=null)bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);

			byte[] imgData = bas.toByteArray();
			if(!saveImage(imgPath,imgData)){
				if(file.exists()) {
					if (file.length() < 1000) {
						file.delete();
					}
				}
			}else{
				isOK = true;
			}




		} catch (Exception e) {
		}finally {
			try {

				if(bitmap!=null){
					bitmap.recycle();
					bitmap = null;
				}
				if(bas!=null){try { bas.close(); } catch (IOException e) {} }
				if(bis!=null){try { bis.close(); } catch (IOException e) {} }
				if(is!=null){try { is.close(); } catch (IOException e) {} }
				// Runs after the bitmap has been recycled and every stream closed, on both success
				// and failure.
				System.gc();

			} catch (Exception e2) {}
		}


		return isOK;
	}



	/**
	 * Copies the video bytes unchanged, with no decoding. Its threshold is more than 1024 bytes,
	 * unlike the 1000 used elsewhere, so a cached file of exactly 1024 bytes is deleted and false
	 * is returned.
	 */
	public static boolean saveVideoSource(GridItem gridItem){
		boolean isOK = false;

		if(!isInsideDir(GlobalBill.EXTERNAL_STORAGE_PATH + "/VideoSave", gridItem.getFilename())) return false;

		videoPath = GlobalBill.EXTERNAL_STORAGE_PATH +"/VideoSave/"+ gridItem.getFilename();
		File file = new File(videoPath);
		if(file.exists()){
			if(file.length()>1024){
				return true;
			}else{
				if(file.exists())file.delete();
				return false;
			}
		}else{
			File parentFile = file.getParentFile();
			if(!parentFile.exists()){
				parentFile.mkdirs();
			}
		}
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(gridItem.getVideopath());
			URLConnection conn = url.openConnection();
			conn.connect();

			ins = conn.getInputStream();
			fos = new FileOutputStream(videoPath);
			byte[] buf = new byte[1024];
			int len = 0;
			while((len = ins.read(buf))!=-1){
				fos.write(buf,0,len);
			}
			if(fos!=null)fos.close();
			if(ins!=null)ins.close();
			// A finished download of 1024 bytes or fewer is deleted, and the method falls through
			// to return false.
			if(file.length()>1024){
				return true;
			}else{
				if(file.exists())file.delete();
			}
		} catch (Exception e) {
			if(fos!=null){
				try {fos.close();	} catch (IOException e2) {}
			}
			// On any failure the partial file is removed, so a later call starts fresh.
			if(file.exists())file.delete();
			if(ins!=null){
				try { ins.close(); } catch (IOException e1) {}
			}
			System.gc();
		}

		return isOK;
	}

	/**
	 * Thumbnail saver for SmallPic. Names ending in mp4 are stored with .jpg in place of .mp4, for
	 * example clip.mp4 becomes clip.jpg. Video thumbnails may be rotated before the JPEG is
	 * written, and every failure falls back to saveSmallImge1.
	 */
	public static boolean saveSmallImge(GridItem gridItem){
		boolean isOK = false;

		if(!isInsideDir(GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic", gridItem.getFilename())) return false;




		if(gridItem.getFilename().endsWith("mp4"))
			imgPath = GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"+gridItem.getFilename().replace(".mp4",".jpg");
		else
			imgPath = GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"+gridItem.getFilename();

		Bitmap bitmap= null;
		File file = new File(imgPath);
		// Any file larger than 10 bytes counts as cached here, a much lower bar than saveImage's
		// 1000.
		if(file.exists()&&file.length()>10){
			return true;
		}else{

			// A file of exactly 10 bytes is neither accepted nor deleted; it falls through, and
			// the download overwrites it.
			if(file.exists()&&file.length()<10) file.delete();
		}
		File parentFile = file.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}

		// download
		InputStream is =null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream bas =  null;
		Bitmap newBitmap=null ;
		try {

			URL url = new URL(gridItem.getSmallpath());
			URLConnection conn = url.openConnection();
			// Only the connect timeout is set to 35 seconds; reads keep the connection's default.
			conn.setConnectTimeout(35000);
			conn.connect();

			is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			if(gridItem.getFilename().endsWith("mp4")){

				bitmap = BitmapFactory.decodeStream(bis);
				String  myfiledescription = gridItem.getFileDescription();
				// Decides how the video thumbnail is rotated. A null decode result throws at
				// getWidth and falls to the catch block.
				if(myfiledescription!=null && !"".equals(myfiledescription) && myfiledescription.contains("video")) {
					Matrix matrix = new Matrix();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// the rotation in degrees follows the ",," separator
					String[] tempArray =myfiledescription.split(",,");
					// The degree is the second ",,"-separated field, for example "video,,-90"
					// gives 90 after the sign flip. A description with no ",," or a non-numeric
					// field throws and ends in the fallback.
					int mydegree = Integer.parseInt(tempArray[1]);
					if (mydegree < 0) mydegree = 0 - mydegree;

					// 0 and 360 keep the decoded bitmap as it is; any other value rotates it.
					if (mydegree != 0 && mydegree != 360) {





						matrix.setRotate(mydegree);

						// With filter true the result is resampled; for 90 or 270 degrees its
						// width and height are swapped.
						newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								width, height, matrix, true);
						if (bitmap != null) {
							bitmap.recycle();
							bitmap = null;
						}

						file.createNewFile();
						bas = new ByteArrayOutputStream();
						if (newBitmap != null)
							newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);
					} else {
						file.createNewFile();
						bas = new ByteArrayOutputStream();
						if (bitmap != null)
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);

					}

				}else{

					// A missing or empty description, or one without "video", always gets a fixed
					// 90-degree rotation.
					Matrix matrix = new Matrix();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();

					matrix.setRotate(90);

					newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							width, height, matrix, true);
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					file.createNewFile();
					bas = new ByteArrayOutputStream();
					if (newBitmap != null)
						newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);
				}


			}else{
				bitmap = BitmapFactory.decodeStream(bis);

				file.createNewFile();
				bas  = new ByteArrayOutputStream();
				if(bitmap!=null)bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);
			}

			// Every branch above has assigned bas by this point, so toByteArray is reached only
			// after an encode attempt.
			byte[] imgData = bas.toByteArray();
			if(!saveImage(imgPath,imgData)){
				if(file.exists()) {
					if (file.length() < 1000) {
						file.delete();
					}
				}
				// The retry runs once: saveSmallImge1 never calls back here, so there are at most
				// two download attempts.
				isOK	 = saveSmallImge1(gridItem);

			}else{
				isOK = true;
			}


		} catch (Exception e) {

			// Any exception, including rotation parse errors, also triggers the single retry.
			isOK	 = saveSmallImge1(gridItem);

		}finally {
			try {

				if(bitmap!=null){
					bitmap.recycle();
					bitmap = null;
				}
				if(newBitmap!=null){
					newBitmap.recycle();
					newBitmap = null;
				}
				if(bas!=null){try { bas.close(); } catch (IOException e) {} }
				if(bis!=null){try { bis.close(); } catch (IOException e) {} }
				if(is!=null){try { is.close(); } catch (IOException e) {} }
				System.gc();

			} catch (Exception e2) {}
		}


		return isOK;
	}
	/**
	 * Canonical paths resolve "." and ".." segments. The target must begin with the base path plus
	 * a separator, so "." (the directory itself) and "a/../../x" are both rejected. An IOException
	 * also returns false.
	 */
	private static boolean isInsideDir(String aDir, String aName){
		try {
			String base = new File(aDir).getCanonicalPath();
			String target = new File(aDir, aName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A second attempt with the same steps as saveSmallImge, except that failures return false
	 * instead of retrying.
	 */
	public static boolean saveSmallImge1(GridItem gridItem){
		boolean isOK = false;

		if(!isInsideDir(GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic", gridItem.getFilename())) return false;

		if(gridItem.getFilename().endsWith("mp4"))
			imgPath = GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"+gridItem.getFilename().replace(".mp4",".jpg");
		else
			imgPath = GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"+gridItem.getFilename();

		Bitmap bitmap= null;
		File file = new File(imgPath);
		if(file.exists()&&file.length()>10){
			return true;
		}else{

			if(file.exists()&&file.length()<10) file.delete();
		}
		File parentFile = file.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}

		// download
		InputStream is =null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream bas =  null;
		Bitmap newBitmap=null ;
		try {

			URL url = new URL(gridItem.getSmallpath());
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(35000);
			conn.connect();

			is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			if(gridItem.getFilename().endsWith("mp4")){

				bitmap = BitmapFactory.decodeStream(bis);
				String  myfiledescription =gridItem.getFileDescription();
				if(myfiledescription!=null && !"".equals(myfiledescription) && myfiledescription.contains("video")) {
				Matrix matrix = new Matrix();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();


				// the rotation in degrees follows the ",," separator
				String[] tempArray =gridItem.getFileDescription().split(",,");
				int mydegree = Integer.parseInt(tempArray[1]);


				if (mydegree < 0) mydegree = 0 - mydegree;

				if (mydegree != 0 && mydegree != 360) {



					matrix.setRotate(mydegree);

					newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							width, height, matrix, true);
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}

					file.createNewFile();
					bas = new ByteArrayOutputStream();
					if (newBitmap != null)
						newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);
				} else {
					file.createNewFile();
					bas = new ByteArrayOutputStream();
					if (bitmap != null)
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);

				}
				}else{

					Matrix matrix = new Matrix();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();

					matrix.setRotate(90);

					newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							width, height, matrix, true);
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					file.createNewFile();
					bas = new ByteArrayOutputStream();
					if (newBitmap != null)
						newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);
				}


			}else{
				bitmap = BitmapFactory.decodeStream(bis);

				file.createNewFile();
				bas  = new ByteArrayOutputStream();
				if(bitmap!=null)bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bas);
			}

			byte[] imgData = bas.toByteArray();
			// There is no further fallback here; a rejected encode simply leaves isOK false.
			if(!saveImage(imgPath,imgData)){
				if(file.exists()) {
					if (file.length() < 1000) {
						file.delete();
					}
				}
			}else{
				isOK = true;
			}

		} catch (Exception e) {
		}finally {
			try {

				if(bitmap!=null){
					bitmap.recycle();
					bitmap = null;
				}
				if(newBitmap!=null){
					newBitmap.recycle();
					newBitmap = null;
				}
				if(bas!=null){try { bas.close(); } catch (IOException e) {} }
				if(bis!=null){try { bis.close(); } catch (IOException e) {} }
				if(is!=null){try { is.close(); } catch (IOException e) {} }
				System.gc();

			} catch (Exception e2) {}
		}


		return isOK;
	}
}
