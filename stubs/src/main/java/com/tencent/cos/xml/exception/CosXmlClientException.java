// Stand-in for the Tencent COS XML SDK (not served): a client-side failure; used only as a type.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
}
