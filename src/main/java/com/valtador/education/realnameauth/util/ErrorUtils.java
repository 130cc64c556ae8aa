/*
 * Turns a numeric error code from a face and identity verification service into a Chinese message
 * that tells the user or operator what to do next. It is a single stateless static switch, and any
 * code it does not list gets a generic retry message.
 */
package com.valtador.education.realnameauth.util;

public class ErrorUtils {

    /**
     * The returned String is the message text, never a code, and it is never null because every
     * branch assigns it.
     */
    public static String getcode(int errorCode){
      String code;
      // The case labels are not in numeric order, so search for a value before adding one, since a
      // duplicate label will not compile. The 2164xx to 2169xx codes cover video, voice and
      // liveness checks, while the 2231xx codes cover user groups and face quality.
      switch (errorCode){
            case 222204:
                code = "请确认url可公网访问";
                break;
            case 222205:
                code = "重新尝试";
                break;
            // Codes 222205 and 222206 return the same text as each other.
            case 222206:
                code = "重新尝试";
                break;
            // Codes 222350, 222354 and 222355 ask for manual handling instead of a retry, so a
            // caller showing these to an end user passes on an operator instruction.
            case 222350:
                code = "公安网图片不存在或质量过低,此用户的信息没有被公安数据覆盖到，请将此次身份验证转到人工进行处理";
                break;
            // Besides asking the user to recheck the name and ID number, this message suggests
            // adding an approval step for a possibly cheating user.
            case 222351:
                code = "身份证号与姓名不匹配或该身份证号不存在,可能身份证号码或姓名填写错误，请用户再次确认。可能为作弊用户，请增加审批环节";
                break;
            case 222352:
                code = "身份证名字格式错误,请确认用户姓名是否输入正确";
                break;
            case 222353:
                code = "身份证号码格式错误,请用户确认身份证号码是否输入正确";
                break;
            case 222354:
                code = "公安库里不存在此身份证号,请人工处理";
                break;
            case 222355:
                code = "身份证号码正确，公安库里没有对应的照片,请人工处理";
                break;
            // This message and the one for 222304 spell out limits to the user: 600KB for the
            // image file here and 1920x1080 for the image size there.
            case 222356:
                code = "验证的人脸图片质量不符合要求,确认图片上的人脸是否清晰,不能有多张人脸,图片大小不能超过600KB";
                break;
            case 222360:
                code = "身份证号码或名字非法,请确认姓名身份证号是否正确";
                break;
            case 222361:
                code = "服务连接失败,请重新尝试";
                break;
            case 222300:
                code = "人脸图片添加失败,重新尝试";
                break;
            case 222301:
                code = "获取人脸图片失败";
                break;
            case 222302:
                code = "服务端请求失败,重新尝试";
                break;
            case 216431:
                code = "语音识别服务异常,请重新尝试";
                break;
            case 216432:
                code = "视频解析服务调用失败,请重新尝试";
                break;
            case 216433:
                code = "视频解析服务发生错误,请重新尝试";
                break;
            case 216434:
                code = "活体检测失败,请重新尝试";
                break;
            case 216501:
                code = "没有找到人脸,查看请求图片是否正常";
                break;
            case 216502:
                code = "当前会话已失效,请重新获取语音验证码";
                break;
            case 216507:
                code = "视频中有多张人脸,请重新录制视频";
                break;
            case 216509:
                code = "视频中的声音无法识别（声音过低或者有杂音导致无法识别）,请重新录制视频";
                break;
            case 216908:
                code = "视频中人脸质量过低,请重新录制视频";
                break;
            case 222304:
                code = "图片尺寸太大,请确保图片尺寸在1920x1080以下下";
                break;
            case 223100:
                code = "用户不存在";
                break;
            case 223101:
                code = "该用户组已存在,请不要重复创建";
                break;
            case 223102:
                code = "该用户已存在,请不要重复创建";
                break;
            case 223103:
                code = "找不到该用户";
                break;
            case 222202:
                code = "图片中没有人脸";
                break;
            case 222203:
                code = "无法解析人脸";
                break;
            case 223105:
                code = "该人脸已存在,请不要重复添加人脸";
                break;
            // This message ends in a tab character, which reaches the caller unless it is trimmed.
            case 223106:
                code = "该人脸不存在\t";
                break;
            // The message shows the field name uid_list to the reader as it stands.
            case 223110:
                code = "uid_list包含数量过多";
                break;
            case 223128:
                code = "正在清理该用户组的数据,请等该用户组清理完毕后再对该组进行操作";
                break;
            case 223111:
                code = "目标用户组不存在";
                break;
            case 222207:
                code = "未找到匹配的用户";
                break;
            case 223127:
                code = "质量检测未通过 嘴巴遮挡程度过高,请勿遮挡嘴巴";
                break;
            case 223126:
                code = "质量检测未通过鼻子遮挡程度过高,请勿遮挡鼻子";
                break;
            case 223125:
                code = "质量检测未通过下巴遮挡程度过高,请勿遮挡下巴";
                break;
            case 223124:
                code = "质量检测未通过右脸遮挡程度过高,请勿遮挡右脸颊";
                break;
            case 223123:
                code = "质量检测未通过左脸遮挡程度过高,请勿遮挡左脸颊";
                break;
            case 223122:
                code = "质量检测未通过右眼遮挡程度过高,请勿遮挡右眼";
                break;
            case 223121:
                code = "质量检测未通过左眼遮挡程度过高,请勿遮挡左眼";
                break;
            case 223120:
                code = "活体检测未通过,请用真人进行检测";
                break;
            case 223116:
                code = "人脸不完整,请勿遮挡面部";
                break;
            case 223114:
                code = "人脸模糊,拍摄时不要晃动手机";
                break;
            case 223113:
                code = "人脸有被遮挡,提示用户请勿遮挡面部";
                break;
            // Any unlisted value, including 0 or a negative number, lands here; for example,
            // getcode(0) returns 请重新尝试 (please retry).
            default:
                code = "请重新尝试";
                break;
        }
        return  code;
    }

}
