/*
 * Decrypts server-sent configuration in which each top-level JSON value is an RSA-encrypted JSON
 * string, using the private key constant through ConvertR. decodeDynamicResponse only prints the
 * decrypted tree to the log. parseCredentialsMap turns each encrypted value into an ordered list
 * of four credentials, passing it through decryptPayload and then parseAppCredentials.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicConfigParser {
  /**
   * RSA私钥，用于解密下发的配置数据
   */
  public static final String RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";

  /**
   * 解密动态配置中的每一项并打印解密后的结果
   *
   * @param dynamicStr 动态配置的原始响应
   */
  public static void decodeDynamicResponse(String dynamicStr) {
    // Does nothing unless ad logging is on, since the method's only output is a log line.
    if (!AdConfigManager.isLogEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(dynamicStr)) {
      AdLog.warn(null, "dynamic response is null");
      return;
    }
    JSONObject newJson;
    try {
      newJson = new JSONObject(dynamicStr);

      Iterator<String> iterator = newJson.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String itemDataStr = newJson.optString(key);
        if (TextUtils.isEmpty(itemDataStr)) {
          continue;
        }

        //解密
        String decodeStr = decryptPayload(itemDataStr);
        // decodeStr格式： {xxxKey: xxxVal, yyyKey: yyyVal}
        JSONObject innerObj = new JSONObject(decodeStr);
        // Replaces the encrypted string under the same key with the parsed object, so the logged
        // JSON shows plaintext in place of ciphertext.
        newJson.put(key, innerObj);
      }

    } catch (JSONException e) {
      e.printStackTrace();
      // Any parse failure, in the outer or in any inner JSON, discards the partial work and logs
      // an empty object, {}.
      newJson = new JSONObject();
    }

    AdLog.info(null, "printDecodeJson " + newJson.toString());
  }

  /**
   * 解析获取appId, appKey, appSecret, appWebKey 注意：请看好顺序，不要搞反了
   *
   * @param str 明文解密后的原始数据
   * @return appId, appKey, appSecret, appWebKey顺序的数据列表
   */
  public static List<String> parseAppCredentials(String str) {
    // The result is either empty, when str is not valid JSON, or exactly four strings; a missing
    // key yields "", e.g. {appId:"a"} gives [a, "", "", ""].
    List<String> appCredentials = new ArrayList<>();

    try {
      // str格式： {appId: "", appKey: "", appSecret: "", appWebKey: ""}
      JSONObject decodeJson = new JSONObject(str);
      String appId = decodeJson.optString("appId", "");
      String appKey = decodeJson.optString("appKey", "");
      String secret = decodeJson.optString("appSecret", "");
      String appWebKey = decodeJson.optString("appWebKey", "");
      appCredentials.add(appId);
      appCredentials.add(appKey);
      appCredentials.add(secret);
      appCredentials.add(appWebKey);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return appCredentials;

  }

  /**
   * 解析加密数据，并返回Map <p> value:[appId, appKey, appSecret, appWebKey] 注意：请看好顺序，不要搞反了
   *
   * @param encryptedMapStr 加密数据：每个key对应一段加密数据
   * @return map数据列表, 其中value是appId, appKey, appSecret, appWebKey顺序的数据列表
   */
  public static Map<String, List<String>> parseCredentialsMap(String encryptedMapStr) {
    Map<String, List<String>> resultMap = new HashMap<>();

    if (TextUtils.isEmpty(encryptedMapStr)) {
      return resultMap;
    }
    try {
      JSONObject encryptedJson = new JSONObject(encryptedMapStr);
      Iterator<String> iterator = encryptedJson.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String base64VData = encryptedJson.optString(key);

        // Every key gets an entry, so an empty or undecryptable value maps to an empty list rather
        // than being left out.
        List<String> appCredentials = new ArrayList<>();
        if (!TextUtils.isEmpty(base64VData)) {
          //解密
          String decodeStr = decryptPayload(base64VData);
          if (!TextUtils.isEmpty(decodeStr)) {
            List<String> list = parseAppCredentials(decodeStr);
            appCredentials.addAll(list);
          }
        }
        resultMap.put(key, appCredentials);
      }
    } catch (JSONException e) {
      // Entries put before the failing point are kept, and the map is returned as far as it got.
      e.printStackTrace();
    }
    return resultMap;
  }

  public static String decryptPayload(String cipherText) {
    String plain = ConvertR.decryptByPrivate(cipherText, RSA_PRIVATE_KEY);
    return plain;
  }
}
