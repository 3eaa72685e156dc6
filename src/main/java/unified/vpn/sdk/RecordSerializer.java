/*
 * Turns JsonEvent records into newline-separated single-line JSON, stamps each with a running
 * sequence number, and reports which record ids went into the batch.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;

public class RecordSerializer {

    public static final int MAX_RECORDS = 100;

    public static final int MAX_BYTES = 3145728;

    @NonNull
    public final PreferenceStore encoder;

    public RecordSerializer(@NonNull PreferenceStore encoder) {
        this.encoder = encoder;
    }

    /**
     * The doubled-backslash escapes are removed before the single ones; in the reverse order,
     * removing \t from \\t would leave a stray backslash. The last step strips raw control
     * characters so each record stays on one line.
     */
    @NonNull
    public String serialize(@NonNull JsonEvent record) {
        //  Кодируем в строку JSON
        return encoder.toJson(record)
                .replace("\\\\t", "")
                .replace("\\\\r", "")
                .replace("\\\\n", "")
                .replace("\\t",  "")
                .replace("\\r",  "")
                .replace("\\n",  "")
                .replaceAll("[\r\n\t]",   "");
    }

    @NonNull
    public SerializeResult serializeBatch(int curSeqNo, @NonNull List<JsonEvent> records, @NonNull List<String> ids) {
        int count = 0;
        int seqNo = curSeqNo;
        StringBuilder buffer = new StringBuilder(MAX_BYTES);

        for (JsonEvent record : records) {

            // The limit is checked before each append, so up to 101 records pass, and the text can
            // exceed MAX_BYTES characters by the size of the final record.
            if (count > MAX_RECORDS || (buffer.length() > MAX_BYTES)) {
                break;
            }

            // Stamps the caller's record in place. With curSeqNo 5 and three records, they get
            // seq_no 5, 6 and 7, and the result's seq is 8, the next number to use.
            record.getProperties().put("seq_no", seqNo);

            //  Кодируем в строку JSON
            buffer.append(serialize(record));
            buffer.append("\n");
            count++;
            seqNo++;
            ids.add(record.getId());
        }

        // An empty list gives empty data and a seq equal to curSeqNo.
        return new SerializeResult(buffer.toString(), seqNo);
    }


    public static final class SerializeResult {
        @NonNull
        public final String data;
        public final int seq;

        public SerializeResult(@NonNull String data, int seq) {
            this.data = data;
            this.seq = seq;
        }

        @NonNull
        public String getData() {
            return data;
        }

        public int getSeq() {
            return seq;
        }

        @Override
        public String toString() {
            return "SerializeResult{" +
                    "data='" + data + '\'' +
                    ", seq=" + seq +
                    '}';
        }
    }

}
