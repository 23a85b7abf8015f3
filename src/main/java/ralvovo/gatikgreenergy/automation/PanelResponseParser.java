/*
 * Interprets one raw response buffer on the UI thread. A buffer longer than 21 chars whose first
 * 16 decoded chars equal panelId is a status frame: id, comma, two-char length, comma, then data.
 * The first three data chars become lightState, settingsState and extraState, and then the status
 * table, toggles and icons are refreshed. Any other buffer is read as comma-separated text:
 * FVAdd,Success sets the scheduler pending and INFO,<value> sets selectedScenario.
 */
package ralvovo.gatikgreenergy.automation;

// parses a panel response on the UI thread
class PanelResponseParser implements Runnable{
        /**
         * Count of valid chars in payload, taken from the message's arg1. Chars beyond it are
         * ignored.
         */
        private final int messageLength;
        private final char[] payload;
        final PanelMessageHandler owner;
        PanelResponseParser(PanelMessageHandler owner, final int messageLength, final char[] payload) {this.owner = owner; this.messageLength = messageLength; this.payload = payload;}

        @Override
        public void run() {
            // malformed packets show an error toast instead of crashing the UI thread
            try {
                String responseId;
                // The minimum of 21 covers the 20-char header (16 id, comma, 2 length chars,
                // comma) plus at least one data char.
                if(messageLength>21 && PacketCodec.decodeString(payload,0,16).equals(owner.activity.panelId)) {
                    // correct device ID found
                    responseId=PacketCodec.decodeString(payload,0,16);
                    byte delim1=PacketCodec.decodeByte((byte) payload[16]);
                    String lenStr=PacketCodec.decodeString(payload,17,2);
                    byte delim2=PacketCodec.decodeByte((byte) payload[19]);
                    // lenStr is parsed as decimal, so "03" decodes three data chars starting at
                    // offset 20. A non-numeric length throws and ends in the error toast.
                    char[] statusData=PacketCodec.decodeChars(payload,20,Integer.parseInt(lenStr),0);
                    // If either delimiter is not a comma, the frame is dropped silently with no
                    // toast.
                    if (delim1==','&&delim2==','&&owner.activity.panelId.equals(responseId)) {
                        // These values are the bitmasks the Panel listeners test, such as bits 1,
                        // 2, 4, 8, 16, 32 and 64 of settingsState.
                        owner.activity.lightState=statusData[0];
                        owner.activity.settingsState=statusData[1];
                        owner.activity.extraState=statusData[2];
                        owner.activity.updateStatusTable();
                        owner.activity.updateSettingToggles();
                        owner.activity.applyLightStates(owner.activity.lightIcons);
                    }
                }
                else {
                    // try to treat as plain text command feedback
                    String[] tokens = PacketCodec.decodeString(payload,0,messageLength).split(",");
                    // An empty decoded text splits into one empty token, which this length check
                    // skips.
                    if (tokens[0]!=null&&tokens[0].length()>0) {
                        // check scenario add success
                        if (tokens[0].equals("FVAdd")) {
                            // A bare FVAdd with no second token throws
                            // ArrayIndexOutOfBoundsException, which the outer catch turns into the
                            // error toast.
                            if (tokens[1].equals("Success")) {
                                // added scenario trigger refresh
                                owner.activity.scheduler.setPendingState();
                            }
                        }
                        // info response: store the reported value
                        else if (tokens[0].equals("INFO")) {
                            // Here a missing second token is caught locally, so selectedScenario
                            // stays unchanged and no toast appears.
                            try {
                                owner.activity.selectedScenario=tokens[1];
                            } catch (Exception ignore) {
                                // no value given
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // This catch also covers a bad length field and short token arrays from either
                // branch.
                CommandSender.showToast(owner.activity.activity, R.string.STR_Toast_UnknownError);
            }
        }
    }
