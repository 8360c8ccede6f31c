/*
 * Builds the request for the phone-side file upload call. Each constructor checks its inputs and
 * derives the file type from a path or a file name. It then wraps the data in a Photo or Video
 * whose fields carry the phone number, description, path, name and type, and attaches the
 * receiving devices. The media goes into the inherited m_parameter as a Parameter named
 * phoneUploadFile with key fileInfo, and PhoneUploadFileOut turns it into JSON. On any failed
 * check m_parameter is left null, so callers must test it before using the object.
 */
package com.selvinex.photointerface;

import com.selvinex.device.DeviceArray;
import com.selvinex.field.Field;
import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.photo.Media;
import com.selvinex.photo.Photo;
import com.selvinex.photo.Video;
import com.selvinex.photoparameterin.PhoneUploadFileOut;
import com.selvinex.util.FileUtil;
import com.selvinex.webinterface.PhotoInterface;

/*定义APP手机端上传文件信息接口
 * 参数：
 *   fileInfo Json 必填，JSON数据，包括所有上传内容
 *     phoneNumber 手机号码 String
 *     fileDescription 文件描述 String
 *     filePath 文件路径 String
 *     fileName 文件名 String 
 *     fileType 文件类型  String
 *     fileByte 文件字节流 String
 *     接收设备列表
 * 
*/

public class PhoneUploadFile extends PhotoInterface
{
	private static final String TAG = "PhoneUploadFile";
	
	/** 
	 * 构造函数，调用者要判断构造函数是否有效 
     * @param    fieldPhoneNumber 手机号码
     * @param    receiveDevices  上传文件接收设备
     * @param    fileDescription 文件描述信息
     * @param    filePath  文件路径
     */ 
	public PhoneUploadFile(Field fieldPhoneNumber, DeviceArray receiveDevices,
			String fileDescription, String filePath)
	{
		// All four inputs must be non-null and non-empty; any failure logs and returns with
		// m_parameter null instead of throwing.
		if( fieldPhoneNumber == null || fieldPhoneNumber.isEmpty()
		|| receiveDevices == null || receiveDevices.isEmpty()
		|| fileDescription == null || fileDescription.isEmpty()
		|| filePath == null || filePath.isEmpty()
		)
		{
			Log.e("Web", TAG+", 参数为空." );
			m_parameter = null;
			return;
		}
		
		// 文件类型
		String fileType = FileUtil.getMediaType(filePath);
		// The type comes from the path through FileUtil.getMediaType; a null or empty result stops
		// construction the same way.
		if( fileType == null || fileType.isEmpty() )
		{
			Log.e( "Web", TAG + " 文件类型错误." );
			m_parameter = null;
			return;
		}
		
		// 从文件路径获取文件名称
		String fileName = FileUtil.getFileName(filePath);
		if( fileName == null || fileName.isEmpty() )
		{
			Log.e( "Web", TAG + " 文件名获取错误." );
			m_parameter = null;
			return;
		}
		
		Media media = null;
		// FileUtil.isPicture and isVideo signal a match by returning 0, so the picture test runs
		// first and a path matching both becomes a Photo.
		if( FileUtil.isPicture(filePath) == 0 )
		{
			media = new Photo( filePath );
		}
		else if( FileUtil.isVideo(filePath) == 0 )
		{
			media = new Video( filePath );
		}
		
		// 设置媒体参数
		media.updateFieldValue( "phoneNumber", fieldPhoneNumber.getValue().getValueAsString() );
		media.updateFieldValue( "fileDescription", fileDescription );
		media.updateFieldValue( "filePath", filePath );
		media.updateFieldValue( "fileName", fileName );
		media.updateFieldValue( "fileType", fileType );
		// The caller's DeviceArray is attached as given and names the devices that receive the
		// upload.
		media.setDeviceArray( receiveDevices );
		
		// The ParameterIn part is empty; all upload content is carried in the output part built
		// from the media.
		m_parameter = new Parameter( "phoneUploadFile", "fileInfo", 
				new ParameterIn(), new PhoneUploadFileOut( media ) );
	}
	
	/** 
	 * 构造函数 ，用于上传字节流图片
     * @param    fieldPhoneNumber 手机号码
     * @param    receiveDevices  上传文件接收设备
     * @param    fileDescription 文件描述信息
     * @param    fileName  文件名称
     * @param    fileBase64 base64字节流
     */ 
	public PhoneUploadFile(Field fieldPhoneNumber, DeviceArray receiveDevices,
			String fileDescription, String fileName, String fileBase64)
	{
		// Same checks as the path constructor, plus the Base64 content, which must be non-null and
		// non-empty.
		if( fieldPhoneNumber == null || fieldPhoneNumber.isEmpty()
		|| receiveDevices == null || receiveDevices.isEmpty()
		|| fileDescription == null || fileDescription.isEmpty()
		|| fileName == null || fileName.isEmpty()
		|| fileBase64 == null || fileBase64.isEmpty()
		)
		{
			Log.e("Web", TAG+", 参数为空." );
			m_parameter = null;
			return;
		}
		
		// 文件类型
		String fileType = FileUtil.getMediaType(fileName);
		
		// Here the type is derived from fileName because there is no path; fileName also chooses
		// Photo or Video below.
		if( fileType == null || fileType.isEmpty() )
		{
			Log.e( "Web", TAG + " 文件类型错误." );
			m_parameter = null;
			return;
		}
		
		Media media = null;
		if( FileUtil.isPicture(fileName) == 0 )
		{
			media = new Photo( fileName );
		}
		else if( FileUtil.isVideo(fileName) == 0 )
		{
			media = new Video( fileName );
		}
		
		// 设置媒体参数
		media.updateFieldValue( "phoneNumber", fieldPhoneNumber.getValue().getValueAsString() );
		media.updateFieldValue( "fileDescription", fileDescription );
		// filePath is set to the empty string, and the content is carried in fileByte as the
		// caller's Base64 string.
		media.updateFieldValue( "filePath", "" );
		media.updateFieldValue( "fileName", fileName );
		media.updateFieldValue( "fileType", fileType );
		media.updateFieldValue( "fileByte", fileBase64 );
		media.setDeviceArray( receiveDevices );
		
		m_parameter = new Parameter( "phoneUploadFile", "fileInfo", 
				new ParameterIn(), new PhoneUploadFileOut( media ) );
	}
}
