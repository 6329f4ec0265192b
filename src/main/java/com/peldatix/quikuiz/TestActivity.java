package com.peldatix.quikuiz;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.peldatix.quikuiz.API.TestModelClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends AppCompatActivity {

    TextView zamantw,sorusayisi,category,questionlevel,question,answer1,answer2,answer3,answer4;
    ImageView joker;
    String correctanswer,earned,complete,mevcutkredi;
    ArrayList<TestModelClass> testList=new ArrayList<>();
    TimerTask sayac;
    /**
     * One Timer thread per activity; each question schedules a new task on it.
     */
    Timer timer=new Timer("Timer");
    int counter=0;
    boolean firstquestion=true;
    /**
     * Static guard so only one exit dialog is open at a time. Back presses are ignored while it is
     * shown.
     */
    static boolean showed;
    int correctcounter=0;
    /**
     * Static, so the remaining seconds carry across TestActivity instances. Every path that ends a
     * question resets it to 20.
     */
    static int zaman=20;

    FirebaseAuth mAuth;//firebase oturum açan kullanıcıyı tespit etmek için
    DatabaseReference myRef;//firebase içerisindeki veririlerin bulunduğu yolu tespit etmek için
    HashMap<DatabaseReference, ValueEventListener> listeners = new HashMap<>();//veri tabanı dinleyicileri, ekran kapanınca kaldırılır
    FirebaseDatabase databases;//Veri tabanını getirmek için

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        setDeclaration();//Tanımlamaları yapan fonksiyon
    }

    void setDeclaration(){
        zamantw= findViewById(R.id.zamantw);//Zamanın ekrana yazıldığı çizelge
        sorusayisi= findViewById(R.id.sorusayisitw);//kaçıncı sorunun sorulduğunu belirten çizelgeyi tanımlıyoruz
        category= findViewById(R.id.questioncategorytw);//kategorinin yazıldığı çizelgeyi tanımlıyoruz
        questionlevel= findViewById(R.id.questionlevel);//kolaylık derecesinin yazıldığı çizelgeyi tanımlıyoruz
        question= findViewById(R.id.questiontw);//sorunun ekrana geldiği çizelgeyi tanımlıyoruz
        answer1= findViewById(R.id.answer1);//cevaplarından birini belirten çizelgeyi tanımlıyoruz
        answer2= findViewById(R.id.answer2);//cevaplarından biri belirten çizelgeyi tanımlıyoruz
        answer3= findViewById(R.id.answer3);//cevaplarından biri belirten çizelgeyi tanımlıyoruz
        answer4= findViewById(R.id.answer4);//cevaplarından biri belirten çizelgeyi tanımlıyoruz
        joker= findViewById(R.id.testjoker);//joker kullanımını sağlayan butonu belirten joker imageviewini tanımlıyoruz

        databases=FirebaseDatabase.getInstance();//database objesi veri tabanını referans aldı
        mAuth=FirebaseAuth.getInstance();//firebase metodunu değişkene verdik

        // Needs a signed-in user; getCurrentUser() must be non-null.
        myRef=databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/credi");//methodu database objesi ile çağırdık yolu parametre verdik
        // addValueEventListener returns the listener. It is kept under its reference so onDestroy
        // can detach it, because myRef is reassigned below.
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {//Nesnedeki değişikliği tespit etmeye çalışıyoruz
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {//Verilere ulaşmamızı sağlayan obje
                    // The credit count is stored as text, hence String.class.
                    mevcutkredi= dataSnapshot.getValue(String.class);//Değeri değişkene atıyoruz
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {}//Herhangi bir hata anını tespit ediyor
            }));

        joker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useJoker();//Joker kullanımını sağlayan fonksiyon
            }
        });

        myRef=databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/complete");//methodu database objesi ile çağırdık yolu parametre verdik
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {//Nesnedeki değişikliği tespit etmeye çalışıyoruz
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {//Verilere ulaşmamızı sağlayan obje
                    complete = dataSnapshot.getValue(String.class);
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {}
            }));

        myRef=databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/earned");//methodu database objesi ile çağırdık yolu parametre verdik
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {//Nesnedeki değişikliği tespit etmeye çalışıyoruz
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {//Verilere ulaşmamızı sağlayan obje
                    earned = dataSnapshot.getValue(String.class);//Değeri değişkene atıyoruz
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {}
            }));

        if (getIntent().getExtras()!=null) {//Gelen Intentin değeri boş değilse Intentt almaktadır
            // The "data" extra must be an ArrayList<TestModelClass>. Without extras, testList
            // stays empty.
            testList= (ArrayList<TestModelClass>) getIntent().getSerializableExtra("data");//intentin datasını değişkene atarız.
        }

        startTests();//Testi başlatan fonksiyon çağırılır

        answer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops further ticks of this question's countdown before the answer is judged.
                sayac.cancel();//Zamanı durdurur
                zaman=20;//Zamanı sıfırlar
                // All four are disabled so no second answer can be counted during the 1 s delay
                // before the next question.
                answer1.setClickable(false);//Cevapları tıklanamaz yapar
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);
                if (answer1.getText().toString().equals(correctanswer))//aranan sonuç ve 1.cevap eşitse
                {
                    answer1.setBackgroundResource(R.drawable.truequestionbox);//background rengi değişir yani doğru anlamına gelir
                    correctcounter++;//DoğrubCevap değerini bir arttırırız.
                }
                else{
                    answer1.setBackgroundResource(R.drawable.falsequestionbox);//background rengi değişir yani yanlış anlamına gelir
                    // Only the first other button whose text equals the correct answer is
                    // highlighted.
                    if (answer2.getText().toString().equals(correctanswer))//aranan sonuç ve 2.cevap eşitse
                    {
                        answer2.setBackgroundResource(R.drawable.truequestionbox);//Doğru cevap işaretler
                    }
                    else if (answer3.getText().toString().equals(correctanswer))//aranan sonuç ve 3.cevap eşitse
                    {
                        answer3.setBackgroundResource(R.drawable.truequestionbox);//Doğru cevap işaretler
                    }
                    else if (answer4.getText().toString().equals(correctanswer))//aranan sonuç ve 4.cevap eşitse
                    {
                        answer4.setBackgroundResource(R.drawable.truequestionbox);//Doğru cevap işaretler
                    }
                }

                // counter already points at the next question's index.
                showNextQuestion(counter);//Sonraki soruyu yükler
            }
        });

        answer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sayac.cancel();
                zaman=20;
                answer1.setClickable(false);//Cevapları tıklanamaz yapar
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);
                if (answer2.getText().toString().equals(correctanswer))
                {
                    answer2.setBackgroundResource(R.drawable.truequestionbox);
                    correctcounter++;
                }
                else{
                    answer2.setBackgroundResource(R.drawable.falsequestionbox);
                    if (answer1.getText().toString().equals(correctanswer))
                    {
                        answer1.setBackgroundResource(R.drawable.truequestionbox);
                    }
                    else if (answer3.getText().toString().equals(correctanswer))
                    {
                        answer3.setBackgroundResource(R.drawable.truequestionbox);
                    }
                    else if (answer4.getText().toString().equals(correctanswer))
                    {
                        answer4.setBackgroundResource(R.drawable.truequestionbox);
                    }
                }
                showNextQuestion(counter);
            }
        });

        answer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sayac.cancel();
                zaman=20;
                answer1.setClickable(false);//Cevapları tıklanamaz yapar
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);
                if (answer3.getText().toString().equals(correctanswer))
                {
                    answer3.setBackgroundResource(R.drawable.truequestionbox);
                    correctcounter++;
                }
                else{
                    answer3.setBackgroundResource(R.drawable.falsequestionbox);
                    if (answer1.getText().toString().equals(correctanswer))
                    {
                        answer1.setBackgroundResource(R.drawable.truequestionbox);
                    }
                    else if (answer2.getText().toString().equals(correctanswer))
                    {
                        answer2.setBackgroundResource(R.drawable.truequestionbox);
                    }
                    else if (answer4.getText().toString().equals(correctanswer))
                    {
                        answer4.setBackgroundResource(R.drawable.truequestionbox);
                    }
                }
                showNextQuestion(counter);
            }
        });

        answer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sayac.cancel();
                zaman=20;
                answer1.setClickable(false);//Cevapları tıklanamaz yapar
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);
                if (answer4.getText().toString().equals(correctanswer))
                {
                    answer4.setBackgroundResource(R.drawable.truequestionbox);
                    correctcounter++;
                }
                else{
                    answer4.setBackgroundResource(R.drawable.falsequestionbox);
                    if (answer1.getText().toString().equals(correctanswer))
                    {
                        answer1.setBackgroundResource(R.drawable.truequestionbox);
                    }
                    else if (answer2.getText().toString().equals(correctanswer))
                    {
                        answer2.setBackgroundResource(R.drawable.truequestionbox);
                    }
                    else if (answer3.getText().toString().equals(correctanswer))
                    {
                        answer3.setBackgroundResource(R.drawable.truequestionbox);
                    }
                }
                showNextQuestion(counter);
            }
        });
    }

    void useJoker(){
        joker.setClickable(false);//Joker butonunu tıklanamaz yapar
        sayac.cancel();//soruyu sayan counteri durdurmaktadır
        Dialog jokerdlg=new Dialog(this);
        jokerdlg.setContentView(R.layout.jokerusepopup);
        // Not cancelable, so the only ways out are the two buttons, which decide whether the
        // countdown resumes.
        jokerdlg.setCancelable(false);
        jokerdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        jokerdlg.show();

        Button buyjoker=jokerdlg.findViewById(R.id.buyjoker);//Jokerkullan butonu
        Button canceljoker=jokerdlg.findViewById(R.id.canceljoker);//İptal butonu
        TextView buyjokertext=jokerdlg.findViewById(R.id.buyjokertext);//Joker satın almasında yön verir

        // Requires the credi listener to have delivered a decimal string. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text.
        if (Integer.parseInt(mevcutkredi)<10) {//Credini 10'dan küçükse
            buyjokertext.setText("You have "+mevcutkredi+" credit, you need 10 credit for buying joker");//jokerı satın almak için gereken credinin yazıyoruz
            buyjoker.setOnClickListener(new View.OnClickListener() {//Satın al butonu ise
                @Override
                public void onClick(View view) {
                    // The dialog stays open and the countdown stays stopped until the cancel
                    // button is pressed.
                    Toast.makeText(TestActivity.this,"Insufficient Credi",Toast.LENGTH_SHORT).show();//Yeterli krediniz yok yazar
                }
            });
        }
        else{
            buyjokertext.setText("You have "+mevcutkredi+" credit, wanna you buy joker for this question with 10 credit?");//kredi varmı sorar
            buyjoker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jokerdlg.cancel();//diyaloğu kapatır
                    answer1.setClickable(false);//Cevapları tıklanamaz yapar
                    answer2.setClickable(false);
                    answer3.setClickable(false);
                    answer4.setClickable(false);

                    // Only the local copy changes, e.g. 25 becomes 15. It reaches /credi only
                    // through the collect write in finishTest. A later credi change from the
                    // listener replaces it.
                    mevcutkredi=String.valueOf(Integer.parseInt(mevcutkredi)-10);//10 kadar kredi çekilmiş olur
                    // A joker counts as a correct answer, so it also earns 2 credits at the end.
                    correctcounter++;//doğru sayısı arttırılır

                    if (answer1.getText().toString().equals(correctanswer))//1. cevap doğru ise
                    {
                        answer1.setBackgroundResource(R.drawable.truequestionbox);//Dogru background
                    }
                    else if (answer2.getText().toString().equals(correctanswer))//2. cevap doğru ise
                    {
                        answer2.setBackgroundResource(R.drawable.truequestionbox);//Dogru background
                    }
                    else if (answer3.getText().toString().equals(correctanswer))//3. cevap doğru ise
                    {
                        answer3.setBackgroundResource(R.drawable.truequestionbox);//Dogru background
                    }
                    else if (answer4.getText().toString().equals(correctanswer))//4. cevap doğru ise
                    {
                        answer4.setBackgroundResource(R.drawable.truequestionbox);//Dogru background
                    }

                    // The countdown stopped at 256 is not restarted here. The next question's
                    // setTimer starts fresh from 20.
                    zaman=20;//Zamanı sıfırlar
                    showNextQuestion(counter);//cevap başarılı şekilde verildiği için sonraki sorU
                }
            });
        }

        canceljoker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jokerdlg.cancel();//iptal butonuna basınca ekran kapanıyor
                // Resumes from the remaining seconds; zaman was untouched when useJoker stopped
                // the task.
                setTimer(zamantw);//Süresi çalışmaya başlıyor
                joker.setClickable(true);//Joker butonunu tıklanabilir yapmaktadır
            }
        });
    }

    void startTests()
    {
        // Fills the first question behind the start dialog about 1 s later. firstquestion is still
        // true, so no countdown starts.
        showNextQuestion(counter);//Sonraki soruyu gösteren method
        Dialog startdlg=new Dialog(this);//teste başlama diyaloğu oluştur
        startdlg.setContentView(R.layout.startestpopup);//layout dosyasını dialoğa yansıtma
        startdlg.setCancelable(false);//boşluğa tıkladığında kapanmaz
        startdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//Dialog arkaplanını şeffaf yapar
        startdlg.show();//diyaloğu göster diyor

        TextView kategoriyaz=startdlg.findViewById(R.id.categorywrite);//başlama diyaloğundaki çizelgeyi tanımlar
        Button baslatbtn=startdlg.findViewById(R.id.startestbtn);//başlama diyaloğundaki başlat butonunu tanımlar

        // Uses the first question's category. An empty testList throws here.
        kategoriyaz.setText(testList.get(0).getCategory()+" - "+testList.size()+" question");//kategori çekilir ve soru sayısını eklenir

        baslatbtn.setOnClickListener(new View.OnClickListener() {//Butona tıklama olayı oluşturuyoruz
            @Override
            public void onClick(View view) {
                startdlg.cancel();//diyaloğu öldürüyoruz
                setTimer(zamantw);//zamanı başlatıyoruz
            }
        });

    }

    //Butonlara basıldıktan sonra sonraki soruyu gösteren fonksiyon
    void showNextQuestion(final int index)
    {
            // The joker stays disabled through the delay and is re-enabled only when a question is
            // shown. After the last question it stays off.
            joker.setClickable(false);//sonraki soru gelene kadar joker kullanılamaz
            // The 1000 ms delay keeps the true/false highlights visible before the backgrounds are
            // reset below. The no-argument Handler binds to the calling thread's looper; every
            // caller shown runs on the main thread.
            new Handler().postDelayed(new Runnable() {//delay ekledik
                @Override
                public void run() {
                    // The posted runnable can still run after finish(), for example when the user
                    // exits during the delay.
                    if (isDestroyed()) return;//ekran kapandıysa soru gösterilmez
                    if (testList.size()>index)//Eğer test listesinin boyutu kaçıncı sayı sorusu değerinden büyükse
                    {
                        // The first question's countdown is started by the start dialog's button,
                        // not here. It waits until the user dismisses that dialog.
                        if(!firstquestion) {
                            setTimer(zamantw);
                        }

                        answer1.setBackgroundResource(R.drawable.questionbox);//1.sine arkaplanı atıyoruz
                        answer2.setBackgroundResource(R.drawable.questionbox);//2.sine arkaplanı atıyoruz
                        answer3.setBackgroundResource(R.drawable.questionbox);//3.sine arkaplanı atıyoruz
                        answer4.setBackgroundResource(R.drawable.questionbox);//4.sine arkaplanı atıyoruz

                        answer1.setClickable(true);//Cevapları tıklanabilir yapar
                        answer2.setClickable(true);
                        answer3.setClickable(true);
                        answer4.setClickable(true);

                        sorusayisi.setText((index+1)+"/"+testList.size());//kaçıncı sorunun sorulduğunu gösteren çizelge
                        category.setText(testList.get(index).getCategory());//Kategoriyi gösteren çizelge
                        // Capitalizes the first letter, e.g. "medium" becomes "Medium".
                        // substring(0,1) throws on an empty difficulty string.
                        questionlevel.setText(testList.get(index).getDifficulty().substring(0,1).toUpperCase()+testList.get(index).getDifficulty().substring(1));//Zorluk derecesini gösteren çizelge
                        question.setText(Html.fromHtml(testList.get(index).getQuestion()));//gelen soruyu gösteren çizelge
                        // Both this and the answers array decode with
                        // Html.fromHtml(...).toString(), so the equals checks against button text
                        // compare decoded strings.
                        correctanswer=Html.fromHtml(testList.get(index).getCorrect_answer()).toString();//doğru cevabın değeri

                        String[] answers={Html.fromHtml(testList.get(index).getCorrect_answer()).toString(),
                        Html.fromHtml(testList.get(index).getIncorrect_answer1()).toString(),
                        Html.fromHtml(testList.get(index).getIncorrect_answer2()).toString(),
                        Html.fromHtml(testList.get(index).getIncorrect_answer3()).toString()};//çoktan seçmeli diziye Cevapları ekliyoruz

                        String[] shuffledanswers=randomizeAnswer(answers);//Cevapları karıştırır
                        answer1.setText(shuffledanswers[0]);//rastgele cevabı 1. cevaba atarız
                        answer2.setText(shuffledanswers[1]);//rastgele cevabı 2. cevaba atarız
                        answer3.setText(shuffledanswers[2]);//rastgele cevabı 3. cevaba atarız
                        answer4.setText(shuffledanswers[3]);//rastgele cevabı 4. cevaba atarız

                        firstquestion=false;//iki kere andferda timer açılmasın diye boolean durumu koyuyoruz.
                        joker.setClickable(true);//Joker butonunu tekrardan açıyoruz
                        // counter is bumped only when a question is actually shown, so it always
                        // holds the index of the next unshown question. Every caller passes it
                        // straight in.
                        counter++;//Counter arttır
                    }
                    else{
                        finishTest();//Testi sonlandıran fonksiyon
                    }
                }
            },1000);

    }

    //Sorulara gelen cevabı karıştırmak için diziyi rastgeleştiren fonksiyon
    String[] randomizeAnswer(String[] answers)
    {
        // Arrays.asList is a view backed by the answers array, so the shuffle reorders that array
        // in place; toArray then copies it back into the same array. The caller gets its own array
        // back, reordered.
        List<String> shuffledanswers= Arrays.asList(answers);
        Collections.shuffle(shuffledanswers);
        shuffledanswers.toArray(answers);
        return answers;
    }

    void finishTest(){
        Dialog finishdlg=new Dialog(this);
        finishdlg.setContentView(R.layout.finishtestpopup);
        finishdlg.setCancelable(false);
        finishdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finishdlg.show();

        TextView coinsayisi=finishdlg.findViewById(R.id.coinsayisi);
        Button collectbtn=finishdlg.findViewById(R.id.collectbtn);

        // 2 credits per correct answer, e.g. 7 correct shows 14.
        coinsayisi.setText(""+(correctcounter*2));

        collectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three values come from the listeners as strings and must parse as integers.
                int creditcounter=Integer.parseInt(mevcutkredi);
                int completecounter=Integer.parseInt(complete);
                int earnedcounter=Integer.parseInt(earned);
                String level=testList.get(0).getDifficulty().substring(0,1).toUpperCase()+testList.get(0).getDifficulty().substring(1);

                myRef=databases.getReference("/users/"+mAuth.getCurrentUser().getUid());//methodu database objesi ile çağırdık yolu parametre verdik
                // E.g. "History-7/10-Medium". Category and level are taken from the first question
                // only.
                String message=testList.get(0).getCategory()+"-"+correctcounter+"/"+testList.size()+"-"+level;
                myRef.child("lasttest").setValue(message);//parametre gönderdik

                // Stored back as strings, matching the getValue(String.class) reads. E.g. credi 15
                // with 7 correct becomes "29".
                myRef.child("credi").setValue(""+(creditcounter + (correctcounter*2)));//parametre gönderdik
                // Counts one more completed test.
                myRef.child("complete").setValue(""+(completecounter+1));//parametre gönderdik
                myRef.child("earned").setValue(""+(earnedcounter+(correctcounter*2)));//parametre gönderdik

                finishdlg.cancel();
                finish();
            }
        });

    }

    public void setTimer(TextView saniye){
        // A cancelled TimerTask cannot be scheduled again, so each start builds a new task. sayac
        // always holds the latest one, and the cancel() calls target it.
        sayac=new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread. View updates and every read or
                // write of zaman are moved to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (zaman>=0)
                        {
                            saniye.setTextColor(Color.parseColor("#FFFFFF"));
                            saniye.setText(String.valueOf(zaman));
                            zaman--;
                        }
                        else{
                            // The timeout path: answers are locked, time is reset, and the quiz
                            // advances without counting an answer.
                            firstquestion=false;
                            answer1.setClickable(false);//Cevapları tıklanamaz yapar
                            answer2.setClickable(false);
                            answer3.setClickable(false);
                            answer4.setClickable(false);
                            zaman=20;//Zamanı sıfırlar
                            // Runnable has no cancel(), so this call goes to the enclosing
                            // TimerTask and stops the current countdown from inside its own tick.
                            cancel();//Zamanı durdurur
                            showNextQuestion(counter);//Sonraki soruyu yükler
                        }
                        // This is checked after the decrement, so the shown value turns red from 6
                        // down to 0. The white set above is overridden on the same tick.
                        if (zaman<6) {
                            saniye.setTextColor(Color.parseColor("#CF3333"));
                        }
                    }
                });
            }
        };

        // First tick after 10 ms, then one per second. Starting from 20, it shows 20 down to 0
        // over 21 ticks, and the 22nd tick (zaman at -1) ends the question, about 21 seconds after
        // start.
        timer.schedule(sayac,10,1000);
    }

    @Override
    public void onBackPressed() {
        if (!showed)
        {
            sayac.cancel();
            showed=true;
            Dialog exitdlg=new Dialog(this);
            exitdlg.setContentView(R.layout.exitestpopup);
            exitdlg.setCancelable(false);
            exitdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitdlg.show();

            Button exitest=exitdlg.findViewById(R.id.exitest);
            Button canceltestac=exitdlg.findViewById(R.id.canceltestac);


            canceltestac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitdlg.cancel();
                    showed=false;
                    // zaman was not reset, so the countdown resumes from the seconds left.
                    setTimer(zamantw);
                }
            });

            exitest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitdlg.cancel();
                    showed=false;
                    // Calls the platform back handling directly, skipping this override's dialog.
                    // The activity ends without the finishTest write.
                    TestActivity.super.onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches all three user-value listeners so their callbacks stop after the screen closes.
        for (DatabaseReference ref : listeners.keySet()) {
            ref.removeEventListener(listeners.get(ref));
        }
        // Ends the Timer's thread; no task can be scheduled on it afterwards.
        timer.cancel();//Zamanlayıcının iş parçacığını durdurur
    }
}
