/*
 * Calls the remote registry over SOAP through one Axis2 RPCServiceClient, which the constructor
 * points at the target address. A blocking method goes through invoke, which names the operation
 * by a QName in NAMESPACE, sends at most one argument and casts the reply to the type it asked
 * Axis2 to read. That value is then wrapped in the matching Response subclass. A start method goes
 * through start instead, with an anonymous Receiver that deserializes the reply into the same type
 * and routes it, or any failure, to the handler's result or error method for that operation.
 */
package org.zenvaro.cse.act.api.code;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.async.AxisCallback;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.databinding.utils.BeanUtil;
import org.apache.axis2.engine.DefaultObjectSupplier;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.apache.axis2.util.Utils;

/**
 * XSSD_APIStub: Axis2 client of the XSSD_API web service. Each operation has a blocking call that
 * answers its XxxResponse and a start call that hands the response, or the error, to an
 * XSSD_APICallbackHandler.
 */
public class XSSD_APIStub {
	/**
	 * Every operation QName built in invoke and start uses this namespace, so it has to match the
	 * one the service declares its operations in.
	 */
	private static final String NAMESPACE = "http://api.act.cse.zenvaro.org";

	/**
	 * All calls of the stub, blocking and non-blocking, share this one client, so the options set
	 * in the constructor apply to every call.
	 */
	private final RPCServiceClient serviceClient;

	/**
	 * @param targetEndpoint
	 *            the service address, e.g. http://localhost:8070/XSSD_Registry/services/XSSD_API
	 */
	public XSSD_APIStub(String targetEndpoint) throws AxisFault {
		serviceClient = new RPCServiceClient();
		// Every later call is sent to this address.
		serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
		// Asks Axis2 to clean up the transport once a response has been read, so that repeated
		// blocking calls on the shared client release the resources of earlier calls.
		serviceClient.getOptions().setCallTransportCleanup(true);
	}

	public SearchServiceIDResponse searchServiceID(String WSDL_Address) throws RemoteException {
		// invoke asks Axis2 to read the reply as Integer, which is what makes this cast hold.
		return new SearchServiceIDResponse((Integer) invoke("searchServiceID", WSDL_Address, Integer.class));
	}

	public void startsearchServiceID(String WSDL_Address, final XSSD_APICallbackHandler callback) throws RemoteException {
		// The Receiver is given Integer.class so that onMessage deserializes to the same type that
		// result casts to; a mismatch would surface as a ClassCastException in result.
		start("searchServiceID", WSDL_Address, new Receiver(Integer.class) {
			void result(Object value) {
				callback.receiveResultsearchServiceID(new SearchServiceIDResponse((Integer) value));
			}

			void error(Exception e) {
				callback.receiveErrorsearchServiceID(e);
			}
		});
	}

	public DeleteServiceResponse deleteService(int ServiceID) throws RemoteException {
		// ServiceID is boxed to an Integer by args and sent as the single parameter.
		return new DeleteServiceResponse((String) invoke("deleteService", ServiceID, String.class));
	}

	public void startdeleteService(int ServiceID, final XSSD_APICallbackHandler callback) throws RemoteException {
		start("deleteService", ServiceID, new Receiver(String.class) {
			void result(Object value) {
				callback.receiveResultdeleteService(new DeleteServiceResponse((String) value));
			}

			void error(Exception e) {
				callback.receiveErrordeleteService(e);
			}
		});
	}

	public FindServiceResponse findService(String SRT) throws RemoteException {
		return new FindServiceResponse((String) invoke("findService", SRT, String.class));
	}

	public void startfindService(String SRT, final XSSD_APICallbackHandler callback) throws RemoteException {
		start("findService", SRT, new Receiver(String.class) {
			void result(Object value) {
				callback.receiveResultfindService(new FindServiceResponse((String) value));
			}

			void error(Exception e) {
				callback.receiveErrorfindService(e);
			}
		});
	}

	public PublishServiceResponse publishService(String SWSL) throws RemoteException {
		return new PublishServiceResponse((String) invoke("publishService", SWSL, String.class));
	}

	public void startpublishService(String SWSL, final XSSD_APICallbackHandler callback) throws RemoteException {
		start("publishService", SWSL, new Receiver(String.class) {
			void result(Object value) {
				callback.receiveResultpublishService(new PublishServiceResponse((String) value));
			}

			void error(Exception e) {
				callback.receiveErrorpublishService(e);
			}
		});
	}

	public ServiceListResponse serviceList() throws RemoteException {
		// A null argument makes args send no parameters, and the reply is read as one String
		// array.
		return new ServiceListResponse((String[]) invoke("serviceList", null, String[].class));
	}

	public void startserviceList(final XSSD_APICallbackHandler callback) throws RemoteException {
		start("serviceList", null, new Receiver(String[].class) {
			void result(Object value) {
				callback.receiveResultserviceList(new ServiceListResponse((String[]) value));
			}

			void error(Exception e) {
				callback.receiveErrorserviceList(e);
			}
		});
	}

	/**
	 * Null stands for "no argument", so the operation is sent with an empty parameter array, as
	 * serviceList needs. This also means that a null String given to a one-argument operation goes
	 * out with no parameter at all.
	 */
	private static Object[] args(Object arg) {
		return arg == null ? new Object[0] : new Object[] { arg };
	}

	/**
	 * invokeBlocking answers one object per return type given; with a single type, element 0 is
	 * the reply already converted to it. A failed call or a SOAP fault arrives as an AxisFault,
	 * which is a RemoteException, and that is why the public methods declare it.
	 */
	private Object invoke(String operation, Object arg, Class<?> type) throws AxisFault {
		return serviceClient.invokeBlocking(new QName(NAMESPACE, operation), args(arg), new Class[] { type })[0];
	}

	private void start(String operation, Object arg, Receiver receiver) throws AxisFault {
		// Returns without waiting for the reply; the receiver's onMessage, onFault or onError runs
		// once the reply or the failure arrives.
		serviceClient.invokeNonBlocking(new QName(NAMESPACE, operation), args(arg), receiver);
	}

	/** Reads the result of a non-blocking call and hands it, or the error, on. */
	private abstract static class Receiver implements AxisCallback {
		/**
		 * The class the reply body is read into; it has to agree with the cast in the subclass's
		 * result.
		 */
		private final Class<?> type;

		Receiver(Class<?> type) {
			this.type = type;
		}

		abstract void result(Object value);

		abstract void error(Exception e);

		/**
		 * The first child of the SOAP body is the response element, and BeanUtil.deserialize reads
		 * one object per type in the array, here exactly one. A failure while reading goes to
		 * error, not result.
		 */
		public void onMessage(MessageContext msg) {
			try {
				result(BeanUtil.deserialize(msg.getEnvelope().getBody().getFirstElement(), new Object[] { type },
						new DefaultObjectSupplier())[0]);
			} catch (AxisFault e) {
				error(e);
			}
		}

		public void onFault(MessageContext msg) {
			// A SOAP fault reply is turned into an AxisFault carrying the fault's details before
			// it reaches error.
			error(Utils.getInboundFaultFromMessageContext(msg));
		}

		public void onError(Exception e) {
			error(e);
		}

		/**
		 * Nothing is left to do, because onMessage, onFault and onError have already handed the
		 * outcome on.
		 */
		public void onComplete() {
		}
	}

	/** The result of one operation, read with get_return(). */
	public static class Response<T> {
		private final T local_return;

		/**
		 * The constructor is package-private, so callers get responses only from the stub's own
		 * methods.
		 */
		Response(T value) {
			local_return = value;
		}

		public T get_return() {
			return local_return;
		}
	}

	/**
	 * Each subclass fixes T to the type that its operation's invoke call and Receiver read, so
	 * get_return needs no cast by the caller.
	 */
	public static class SearchServiceIDResponse extends Response<Integer> {
		SearchServiceIDResponse(Integer value) {
			super(value);
		}
	}

	public static class DeleteServiceResponse extends Response<String> {
		DeleteServiceResponse(String value) {
			super(value);
		}
	}

	public static class FindServiceResponse extends Response<String> {
		FindServiceResponse(String value) {
			super(value);
		}
	}

	public static class PublishServiceResponse extends Response<String> {
		PublishServiceResponse(String value) {
			super(value);
		}
	}

	public static class ServiceListResponse extends Response<String[]> {
		ServiceListResponse(String[] value) {
			super(value);
		}
	}
}
