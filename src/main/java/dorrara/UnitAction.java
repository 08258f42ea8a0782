package dorrara;

// Lớp xử lý mua vật phẩm khi người chơi chọn một mục
public final class UnitAction implements Task {
	public final Board unit; // Chứa các ô UI
	private static final String[] strings = new String[3];

	static {
		decodeStrings("", 477, strings, 0);
		int i = 4895 << 16 | 31754;
	}

	public UnitAction(Board unit) {
		this.unit = unit;
	}

	@Override
	public final void execute() {
		// Cập nhật trạng thái pending = false (xóa trạng thái chọn)
		this.unit.pending = false;
		if (!Board.isLocked(this.unit)) {
			// Lấy món hàng từ ô được chọn
			GameItem item = (GameItem) Game.scene.shopItems
					.elementAt(this.unit.selectedIndex);
			int x = 0;
			int select2 = -1;

			if (this.unit.cart.size() > 0) {
				int size = this.unit.cart.size();

				for (int index = 0; index < size; ++index) {
					// Tìm món đã mua
					if (((GameItem) this.unit.cart
							.elementAt(index)).itemId == item.itemId) {
						x = item.quantity;
						select2 = index;
						break;
					}
				}
			}

			// Nếu không chọn được, nhưng có thể mua, thêm vào danh sách mua
			if (select2 == -1) {
				select2 = this.unit.cart.size();
				this.unit.cart.addElement(item);
			}
			// Nếu số lượng đã mua + số đang có >= 999, báo mua quá nhiều
			if (x + Game.scene.player.itemCounts[item.itemId] >= 999) {
				Board.showMessage(this.unit,
						strings[0],
						this.unit.selectedIndex % this.unit.columns * 18,
						this.unit.selectedIndex / this.unit.columns * 18);
			} else {
				// Nếu tiền không đủ, báo không đủ vàng
				short price = GameAssets.npcTable[item.itemId].price;
				if (GameAssets.npcTable[item.itemId].price > Game.scene.player.gold) {
					Board.showMessage(this.unit,
							strings[1],
							this.unit.selectedIndex % this.unit.columns * 18,
							this.unit.selectedIndex / this.unit.columns * 18);
				} else {
					// Mở cửa sổ chọn số lượng để mua
					Game.quantityDialog.open(
							strings[2],
							new QuantityChoice(this, select2, price), 1, 10, true);
					Game.dialog = Game.quantityDialog;
				}

			}
		}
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
				mask = 0xf273;
				break;
			case 1:
				mask = 0x5d02;
				break;
			case 2:
				mask = 0x8d8e;
				break;
			case 3:
				mask = 0xab69;
				break;
			case 4:
				mask = 0x6861;
				break;
			case 5:
				mask = 0xe8eb;
				break;
			default:
				mask = 0x3033;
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
}
