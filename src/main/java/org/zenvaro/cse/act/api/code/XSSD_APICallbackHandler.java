package org.zenvaro.cse.act.api.code;

/**
 * XSSD_APICallbackHandler Callback class, Users can extend this class and
 * implement their own receiveResult and receiveError methods.
 */
public abstract class XSSD_APICallbackHandler {

	protected Object clientData;

	/**
	 * User can pass in any object that needs to be accessed once the NonBlocking
	 * Web service call is finished and appropriate method of this CallBack is
	 * called.
	 * 
	 * @param clientData
	 *            Object mechanism by which the user can pass in user data that
	 *            will be avilable at the time this callback is called.
	 */
	public XSSD_APICallbackHandler(Object clientData) {
		this.clientData = clientData;
	}

	/**
	 * Please use this constructor if you don't want to set any clientData
	 */
	public XSSD_APICallbackHandler() {
		this.clientData = null;
	}

	/**
	 * Get the client data
	 */

	public Object getClientData() {
		return clientData;
	}

	/**
	 * auto generated Axis2 call back method for searchServiceID method
	 * override this method for handling normal response from searchServiceID
	 * operation
	 */
	public void receiveResultsearchServiceID(
			org.zenvaro.cse.act.api.code.XSSD_APIStub.SearchServiceIDResponse result) {
	}

	/**
	 * auto generated Axis2 Error handler
	 * override this method for handling error response from
	 * searchServiceID operation
	 */
	public void receiveErrorsearchServiceID(java.lang.Exception e) {
	}

	/**
	 * auto generated Axis2 call back method for deleteService method
	 * override this method for handling normal response from deleteService
	 * operation
	 */
	public void receiveResultdeleteService(
			org.zenvaro.cse.act.api.code.XSSD_APIStub.DeleteServiceResponse result) {
	}

	/**
	 * auto generated Axis2 Error handler
	 * override this method for handling error response from
	 * deleteService operation
	 */
	public void receiveErrordeleteService(java.lang.Exception e) {
	}

	/**
	 * auto generated Axis2 call back method for findService method
	 * override this method for handling normal response from findService
	 * operation
	 */
	public void receiveResultfindService(
			org.zenvaro.cse.act.api.code.XSSD_APIStub.FindServiceResponse result) {
	}

	/**
	 * auto generated Axis2 Error handler
	 * override this method for handling error response from
	 * findService operation
	 */
	public void receiveErrorfindService(java.lang.Exception e) {
	}

	/**
	 * auto generated Axis2 call back method for publishService method
	 * override this method for handling normal response from publishService
	 * operation
	 */
	public void receiveResultpublishService(
			org.zenvaro.cse.act.api.code.XSSD_APIStub.PublishServiceResponse result) {
	}

	/**
	 * auto generated Axis2 Error handler
	 * override this method for handling error response from
	 * publishService operation
	 */
	public void receiveErrorpublishService(java.lang.Exception e) {
	}

	/**
	 * auto generated Axis2 call back method for serviceList method
	 * override this method for handling normal response from serviceList
	 * operation
	 */
	public void receiveResultserviceList(
			org.zenvaro.cse.act.api.code.XSSD_APIStub.ServiceListResponse result) {
	}

	/**
	 * auto generated Axis2 Error handler
	 * override this method for handling error response from
	 * serviceList operation
	 */
	public void receiveErrorserviceList(java.lang.Exception e) {
	}

}
