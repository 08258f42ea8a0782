/*
 * Runs as a task that sends the target record's id, paired with a zero byte, through the shared
 * packet sender. The board passed to the constructor is not kept; only the entity record is held
 * for the send.
 */
package dorrara;

public final class ActionTask
implements Task {
        private final EntityRecord target;

        public ActionTask(Board board, EntityRecord entityRecord) {
                this.target = entityRecord;
        }

        @Override
        public final void execute() {
                PacketSender.getInstance().sendShortByteFlush5(this.target.recordId, (byte)0);
        }

        /**
         * Maps 1 through 5 to themselves and any other input to 0, so 3 gives 3 and 7 gives 0.
         */
        private static int lookupValue(int n2) {
                switch (n2) {
                        case 1: {
                                return 1;
                        }
                        case 2: {
                                return 2;
                        }
                        case 3: {
                                return 3;
                        }
                        case 4: {
                                return 4;
                        }
                        case 5: {
                                return 5;
                        }
                }
                return 0;
        }
}
