/*
 * Fetches a photo-gallery listing from a SOAP web service, synchronously inside the constructor,
 * using the client and keyword ids held in ShowImageGrid. Each returned child contributes its
 * image id, subject name and file path to static arrays and its TFilepath to the instance's
 * gallery_list, which GridImageAdapter reads. Children whose TFilepath is the bare site address
 * are skipped. Any failure is printed and leaves the list with whatever was added before it.
 */
package com.calvatec;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GridConfig {

	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	static SoapObject soapObject;
	static String imageId[];
	static String imageFullpath[];
	static String imagesub[];

	private ArrayList<String> gallery_list = new ArrayList<String>();

	public GridConfig() {
		System.out.println("Inside addImageUrls");
		 SOAP_ACTION = "http://tempuri.org/PhotoGallery";

		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "PhotoGallery";
		URL = "http://service.example/webservice/webservice_PhotoGallery.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		 request.addProperty("ClientId",ShowImageGrid.SchId);
		 request.addProperty("KeyWordId",ShowImageGrid.KeyID);
		 
		 System.out.println("\n ClientId="+ShowImageGrid.SchId+"\n CategoryID ="+ShowImageGrid.KeyID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 shape the request the way .NET ASMX services expect.
		envelope.dotNet = true;

		System.out.println("Before try inside getchild");
		try {

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			// The call blocks the constructing thread until the service replies.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out
					.println("Before SOAP_ACTIONnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			System.out.println("Before envelope.getResponse");
			SoapObject response = (SoapObject) envelope.getResponse();
			System.out.println("Before");
			int count = response.getPropertyCount();
			System.out.println("count=" + count);

			// The arrays are sized to every child, but skipped children leave null at their index,
			// so the arrays can be longer than gallery_list and their indexes need not line up
			// with it.
			imageId = new String[count];
			imageFullpath = new String[count];
			imagesub = new String[count];

			if (response instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			} else
				System.out.println("sahkajshk");

			for (int i = 0; i < count; i++) {
				System.out.println("inside for loop1");
				soapObject = (SoapObject) response.getProperty(i);
				// Entries pointing at the bare site address carry no image
				if (soapObject.getProperty("TFilepath").toString()
						.equals("http://www.school.example")) {
					System.out.println("inside if");
				} else {
					System.out.println("inside else of bind webservice");
					imageId[i] = soapObject.getProperty("ImageId").toString();

					System.out.println("inside for loop2");
					imagesub[i] = soapObject.getProperty("SubjectImageName").toString();
					System.out.println("imagesub=" + imagesub[0]);
					imageFullpath[i] = soapObject.getProperty("Filepath")
							.toString();
					// Only kept children grow this list: with children A, skipped, C, the list is
					// [A, C] while imageId holds A's id, null, C's id.
					gallery_list.add(soapObject.getProperty("TFilepath")
							.toString());
					System.out.println("filepath[0]=" + gallery_list.get(0));

					System.out.println("inside for loop3");
				}

			}

		} catch (Exception e) {
			// Errors are only printed; the constructor still completes, possibly with an empty
			// list.
			System.out.println("Exception=" + e);
		}

	}

	public ArrayList<String> getGallery_list() {
		return gallery_list;
	}

	public void setGallery_list(ArrayList<String> gallery_list) {
		this.gallery_list = gallery_list;
	}
}
