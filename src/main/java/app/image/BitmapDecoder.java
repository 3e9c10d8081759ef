/*
 * HttpRequest whose parse decodes the response body stream into a Bitmap; BitmapFactory returns
 * null for undecodable data, and load closes the body afterward.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.http.HttpRequest;

import java.io.InputStream;

import okhttp3.Response;

public class BitmapDecoder extends HttpRequest<Bitmap> {

	@Override public Bitmap parse(Response response) {
		InputStream input = response.body().byteStream();
		return BitmapFactory.decodeStream(input);
	}
}
