// Stand-in for the Tencent COS XML SDK (not served): a request; used only as a type.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
