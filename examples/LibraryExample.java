// A handful of the library's calls on input made here, printing what they return. Run it from the
// project's folder after `mvn -B verify`:
//   java -cp target/proofs-and-algorithms.jar examples/LibraryExample.java

import com.hp.sanmgr.cs.util.CSVReader;
import com.hp.sanmgr.cs.util.CSVWriter;
import com.hp.sanmgr.cs.util.Capacity;
import com.hp.sanmgr.cs.util.IdGenerator;
import com.hp.sanmgr.cs.util.scheduler.schedule.DailySchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.Time;
import com.hp.sanmgr.cs.util.scheduler.schedule.WeekdaySet;
import com.hp.sanmgr.model.Customer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Calendar;

public class LibraryExample {

    public static void main(String[] args) throws Exception {
        // Capacity text, from the Capacity resource bundle.
        System.out.println("1536 bytes:            " + new Capacity(1536));
        System.out.println("5e12 bytes in GB:      " + new Capacity(5e12, Capacity.GIGABYTES));
        System.out.println("-1 bytes:              " + new Capacity(-1));

        // A CSV line written and read back.
        StringWriter text = new StringWriter();
        CSVWriter writer = new CSVWriter(text);
        writer.writeLine(Arrays.asList("disk 1", "a,b", "said \"hi\"", "", "end"));
        writer.flush();
        System.out.print("CSV line:              " + text);
        CSVReader reader = new CSVReader(new StringReader(text.toString()));
        System.out.println("read back:             " + reader.readLine());

        // A daily schedule: 08:00, then hourly, on Mondays and Wednesdays.
        DailySchedule schedule = new DailySchedule(true, Time.parse("08:00:00"), 3600,
                                                   WeekdaySet.parse("Monday,Wednesday", ","));
        Calendar now = Calendar.getInstance();
        System.out.println("schedule:              " + schedule);
        System.out.println("now:                   " + now.getTime());
        System.out.println("next time:             " + schedule.getNextTime(now).getTime());

        // A few customer ids.
        IdGenerator ids = (IdGenerator) IdGenerator.getIdGenerator(IdGenerator.class);
        for (int i = 0; i < 3; i++) {
            System.out.println("customer id:           " + ids.getNextId(Customer.class));
        }
    }
}
