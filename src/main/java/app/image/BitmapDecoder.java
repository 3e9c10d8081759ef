package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.http.HttpRequest;

import java.io.InputStream;

import m.J;

public class BitmapDecoder extends HttpRequest<Bitmap> {

	@Override public Bitmap parse(J response) {
		InputStream input = response.g.k().h();
		// decodeStream returns null for bytes it cannot decode, so listeners may receive null.
		return BitmapFactory.decodeStream(input);
	}
}
