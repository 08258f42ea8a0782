/*
 * Sprite atlas that draws frames by index. Parallel arrays give each frame a source rectangle and
 * an offset, which drawFrame and its two aliases use to blit a region of images[0]. The int
 * constructor joins an image entry with a mask entry from the current ResourcePack and reads the
 * frame table from a third entry. The byte-array constructor instead unpacks whole images for
 * getImage and leaves the frame arrays unset.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet2 {

	private Image[] images; // image của các sprite
	public byte[] frameImage;
	public byte[] srcX;
	public byte[] srcY;
	public byte[] srcWidth;
	public byte[] srcHeight;
	private short[] offsetX;
	private short[] offsetY;

	private static final String[] strings = new String[3];

	static {
		decodeStrings("", 63133, strings, 0);
		int i = 19786 << 16 | 2952;
	}

	public SpriteSheet2() {
		images = new Image[1];
	}

	public final void drawFrame(Graphics g, int x, int y, int f, int trans,
			int dir, int attr) {
		// The horizontal offset is multiplied by dir, so dir -1 mirrors it: offsetX 5 at x 100
		// draws at 95. Anchor 3 is HCENTER | VCENTER, which centres the region on that point.
		g.drawRegion(images[0], srcX[f], srcY[f],
				srcWidth[f], srcHeight[f], trans, x + offsetX[f] * dir, y
						+ offsetY[f], 3);
	}

	/**
	 * Constructor load ảnh tĩnh
	 * 
	 * @param id
	 */
	public SpriteSheet2(int id) {
		images = new Image[1];
		try {
			// Đọc frameImage & mask
			byte[] frameImage = ResourcePack.current.readEntry(id + strings[0]);
			byte[] mask = ResourcePack.current.readEntry(strings[1]);
			images[0] = GameAssets.joinImage(frameImage, mask);

			// Đọc frame
			byte[] bytes = ResourcePack.current.readEntry(strings[2]);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataInputStream in = new DataInputStream(bais);
			// Frame table layout: a count byte, then seven signed bytes per frame, giving the
			// image byte, source x, y, width and height, and the x and y offsets. Each value
			// therefore lies in -128..127.
			int numFrames = in.readByte();

			// Khởi tạo
			this.frameImage = new byte[numFrames];
			srcX = new byte[numFrames];
			srcY = new byte[numFrames];
			srcWidth = new byte[numFrames];
			srcHeight = new byte[numFrames];
			offsetX = new short[numFrames];
			offsetY = new short[numFrames];

			// Nạp frame
			for (int i = 0; i < numFrames; i++) {
				this.frameImage[i] = in.readByte();
				srcX[i] = in.readByte();
				srcY[i] = in.readByte();
				srcWidth[i] = in.readByte();
				srcHeight[i] = in.readByte();
				offsetX[i] = in.readByte();
				offsetY[i] = in.readByte();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SpriteSheet2(byte[] data) {
		this.images = new Image[1];

		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					data));
			// Layout: a count byte, then for each image a short length followed by that many
			// encoded bytes. This replaces the one-slot array created above.
			this.images = new Image[in.readByte()];

			for (int i = 0; i < this.images.length; ++i) {
				short length;
				byte[] bytes = new byte[length = in.readShort()];
				in.read(bytes);
				this.images[i] = Image.createImage(bytes, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final Image getImage(int index) {
		// Returns null only when images is null, and an index outside the array throws.
		return this.images == null ? null : this.images[index];
	}

	private static int switchValue(int value) {
		switch (value) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		default:
			return 0;
		}
	}

	// Giải mã bảng chuỗi: mỗi chuỗi gồm độ dài rồi đến các ký tự
	private static void decodeStrings(String data, int key, String[] out,
			int offset) {
		char[] chars = data.toCharArray();

		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 0x96db;
				break;
			case 1:
				mask = 0x0831;
				break;
			case 2:
				mask = 0x2beb;
				break;
			case 3:
				mask = 0x731f;
				break;
			case 4:
				mask = 0x5be6;
				break;
			case 5:
				mask = 0x5ad3;
				break;
			default:
				mask = 0x9069;
			}

			chars[i] ^= key ^ mask;
		}

		int pos = 0;

		for (int index = offset; pos < chars.length; ++index) {
			int length = chars[pos++];
			out[index] = (new String(chars, pos, length)).intern();
			pos += length;
		}

	}

	// The names the scenes draw the sheet's frames by
	/** Draws frame f at (x, y): the same as drawFrame. */
	public final void drawCellAt(Graphics g, int x, int y, int f, int trans, int dir, int attr) {
		drawFrame(g, x, y, f, trans, dir, attr);
	}

	public final void drawLayer(Graphics g, int x, int y, int f, int trans, int dir, int attr) {
		drawFrame(g, x, y, f, trans, dir, attr);
	}
}
