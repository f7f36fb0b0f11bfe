/*
 * Fills in a missing provider for a publish template. A non-empty BusinessInfo other than
 * "unknown" is kept as it is; otherwise the provider is derived from the template's WSDL address.
 */
package org.zenvaro.cse.act.service.provider;

import org.zenvaro.cse.act.service.publish.ServicePublishTemplate;

/**
 * 确定服务提供者：模板未给出BusinessInfo（为空或"unknown"）时，取WSDL地址的协议与主机部分。
 * The providerinfo row and its service count are kept by ServicePublish.RecordServiceInfo.
 */
public class Provider {
	public void DealwithProvider(ServicePublishTemplate SPT) {
		if (SPT.BusinessInfo != null && SPT.BusinessInfo.length() > 0 && !SPT.BusinessInfo.equals("unknown")) {
			return;
		}
		// wsdl must not be null, since contains is called on it directly.
		String WSDL_Address = SPT.wsdl;
		if (WSDL_Address.contains("/")) {
			int index = WSDL_Address.indexOf("//");
			int second_index = WSDL_Address.indexOf("/", index + 2);
			SPT.BusinessInfo = second_index > 0 ? WSDL_Address.substring(0, second_index) : WSDL_Address;
		} else if (WSDL_Address.length() > 0) {
			SPT.BusinessInfo = WSDL_Address;
		} else {
			SPT.BusinessInfo = "unknown";
		}
	}
}
