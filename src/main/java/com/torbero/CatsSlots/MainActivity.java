/*
 * Runs a two-player slot-machine duel on one screen. Each turn rolls three reels of six symbols,
 * and a matching pair or triple either damages the opponent or heals the player who spun, with
 * each player's health shown on a progress bar. A tap on the spin button starts the bH player's
 * turn, and ten seconds later the same Handler starts the sH player's automatic turn, whose result
 * step turns the button back on. Every delayed step (reel animation, reel stop, result evaluation,
 * turn handover) is a Runnable posted on the one shared handler, and the steps are linked only by
 * their delays, not by callbacks to each other. spinStop writes the dice and result strings into
 * fields that the evaluation in bSpin or sSpin reads six seconds later, and newGame and onDestroy
 * remove every pending Runnable, which stops a turn in progress.
 */
package com.torbero.CatsSlots;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.Random;

/**
 * Acts as its own click listener for the spin button. All game state is kept in instance fields,
 * shared by the UI callbacks and the Runnables posted on handler; handler is created while the
 * activity is constructed on the main thread, so those Runnables also run on the main thread.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    
    // текстовые поля для вывода сообщений, элементы игрового поля
    TextView betText, superText, hitView, tvWin;
    /**
     * imageView1..3 are the reels, paired with randInt1..3 and with the first, second and third
     * character of the result strings.
     */
    ImageView imageView1, imageView2, imageView3, barsikImage, murzikImage;
    // кнопка-старт
    Button btnSpin;
    // указатели для вывода на прогрессбары здровья игроков
    ProgressBar pvBH, pvSH;
    // здоровье игроков и величины урона/лечения
    int bH, sH, x1, x2;
    // переменные для хранений случайных чисел
    int randInt1, randInt2, randInt3;
    /**
     * rand1..rand3 hold the dice as one-character strings. result111 joins all three, and
     * result110, result101 and result011 put '0' in place of the third, second or first digit, so
     * each can only match a pair on the other two reels. Dice are 1 to 6, so a '0' never comes
     * from a roll. All four are null until spinStop runs for the first time.
     */
    String rand1, rand2, rand3, result111, result011, result110, result101;
    // переменные для хранения звуков
    MediaPlayer mpWin, mpPunch, mpStop, mpStart;
    // указатели для рандома
    Random random, random1, random2;
    // настройки звука
    int MAX_VOLUME = 100, sound = 1;
    // таймер ходов, его задачи снимаются в newGame и onDestroy
    Handler handler = new Handler();
    
    /**
     * Sets up the views and sound players once, so the game opens ready for a tap, with both
     * players at 100 health and nothing posted on handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    
        // первоначальное здоровье игроков
        bH = 100;
        sH = 100;
    
        // получение указателей на здоровье игроков
        pvBH = findViewById(R.id.pvBH);
        // setProgress comes before setMax, which works because a ProgressBar's default max is
        // already 100. Health and the bars share the same 0..100 scale.
        pvBH.setProgress(bH);
        pvBH.setMax(bH);
        pvSH = findViewById(R.id.pvSH);
        pvSH.setProgress(sH);
        pvSH.setMax(sH);
        // Rotating the second bar by 180 degrees makes it fill from the opposite end, so it
        // mirrors the first bar.
        pvSH.setRotation(180);
    
        // получения указателей на текстовые и графические объекты для вывода результатов
        tvWin = findViewById(R.id.tvWin);
        hitView = findViewById(R.id.hitView);
        betText = findViewById(R.id.betText);
        superText = findViewById(R.id.superText);
    
        // подготовка звукового эффекта для остановки рулеток
        mpStop = MediaPlayer.create(getApplicationContext(), R.raw.stop);
        // подготовка звукового эффекта для старта рулеток
        mpStart = MediaPlayer.create(getApplicationContext(), R.raw.start);
        // подготовка звукового эффекта для удара
        mpPunch = MediaPlayer.create(getApplicationContext(), R.raw.punch);
        // подготовка звукового эффекта для кура
        mpWin = MediaPlayer.create(getApplicationContext(), R.raw.win);
    
        // первоначальная настройка звука
        float log1 = (float)(1-(Math.log(MAX_VOLUME-40)/Math.log(MAX_VOLUME)));
        // With MAX_VOLUME 100, log1 is 1 - ln(60)/ln(100), about 1 - 4.094/4.605 = 0.11.
        // MediaPlayer.setVolume takes a 0..1 gain for each channel, so all four sounds start
        // quiet.
        mpStop.setVolume(log1, log1);
        mpStart.setVolume(log1, log1);
        mpPunch.setVolume(log1, log1);
        mpWin.setVolume(log1, log1);
    
        // получение указателей на слоты
        imageView1 = findViewById(R.id.gif1);
        imageView2 = findViewById(R.id.gif2);
        imageView3 = findViewById(R.id.gif3);
        
        // получение указателей на игроков
        barsikImage = findViewById(R.id.bManImage);
        murzikImage = findViewById(R.id.sManImage);
    
        // получение указателей на копку-старт
        btnSpin = findViewById(R.id.spinBtn);
        // The spin button is the only view given this listener, so every player turn begins from a
        // tap that reaches onClick.
        btnSpin.setOnClickListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // присоединяем меню
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    
    /**
     * Menu actions run on the main thread between handler callbacks, so newGame can cut a turn off
     * between any two of its delayed steps.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // обработка нажатий на пункты меню
        switch (item.getItemId())
        {
            case R.id.item1: newGame(); break;
            case R.id.item2: soundOnOff(); break;
            case R.id.item3: finish(); break;
        }
        
        // Returns true for every item, including ids the switch does not list, so the selection is
        // always reported as handled.
        return true;
    }
    
    @Override
    public void onClick(View v) {
        // обработка нажатий на кнопку
        switch (v.getId())
        {
            // onCreate registers this listener only on the spin button, so this case is the only
            // one the switch receives.
            case R.id.spinBtn: bAtack(); break;
        }
    }
    
    /**
     * Restarts a match without recreating the activity. The handler is cleared first, so no
     * delayed evaluation, reel stop or turn handover from an interrupted turn can change the reset
     * health or overwrite the new-game text. The reel images keep whatever the last spin left.
     */
    public void newGame() {
        // начало новой игры, установка здоровья и изображений игроков на свои места
        handler.removeCallbacksAndMessages(null);
        // The portraits go back to their still images, because an interrupted turn may have left a
        // player's GIF playing.
        barsikImage.setImageResource(R.drawable.player1);
        murzikImage.setImageResource(R.drawable.player2);
        bH = 100;
        sH = 100;
        
        // воостановление прогрессбаров
        pvBH.setProgress(bH);
        pvBH.setMax(bH);
        pvSH.setProgress(sH);
        pvSH.setMax(sH);
        
        // обновляем текстовые поля на Новая игра
        tvWin.setText("НОВАЯ ИГРА!");
        // Clears the previous match's last outcome text.
        hitView.setText("");
        // включаем кнопку-старт
        btnSpin.setEnabled(true);
        // Needed because spinStop and gameOver both hide and disable the button. Without this, a
        // restart after a finished match would leave no way to spin.
        btnSpin.setVisibility(View.VISIBLE);
    }
    
    // ход Барсика
    public void bAtack() {
        // проверка может ли игрок сделать ход
        if (bH > 0) {
            // вывод текста
            tvWin.setText("Ход Бар\u0063ика!");
            // смена изображения игрока на анимированное
            Glide.with(barsikImage).asGif().load(R.raw.player1).into(barsikImage);
            // метод вызывающий остановку рулеток и обработку результатов
            bSpin();
            // таймер для возврата изображения Барсика и передачи хода Мурзику
            handler.postDelayed(new Runnable() {
                // Runs 10000 ms after the tap, 4000 ms after bSpin's evaluation at 6000 ms, so the
                // health check in sAtack already sees the damage from this turn.
                public void run() {
                    // Puts the still portrait back in place of the GIF that bAtack started, so it
                    // does not keep playing through the other player's turn.
                    barsikImage.setImageResource(R.drawable.player1);
                    // Hands the turn to the sH player. If sH is 0 or below, sAtack ends the game
                    // instead of spinning.
                    sAtack();
                }
            }, 10000);
        } else { gameOver(); }  // если здоровье Барсика <= 0, вызываем метод окончания игры
    }
    
    /**
     * Runs the bH player's spin: start sound, reel animation, dice roll with staged reel stops,
     * then an evaluation 6000 ms later that applies the outcome to health. spinStop has to run
     * before the evaluation does, because the evaluation reads result111 and the other result
     * fields it sets.
     */
    public void bSpin() {
        // воспроизводим звук старта
        mpStart.start();
    
        // метод эффекта выпадения слотов
        spinStart();
    
        // мнтод эффекта остановки рулеток и расчета результатов
        spinStop();
    
        // мтаймер для обработки результатов рандомных слотов
        handler.postDelayed(new Runnable() {
            // Posted after spinStop's third reel stop, which is also due at 6000 ms. This Runnable
            // is posted later, so its due time is never earlier and it runs after the last reel
            // shows its symbol.
            public void run() {
            
                // переменная принимающая случайное число
                int min1 = 10;
                random1 = new Random();
                // nextInt(11) returns 0..10, so x1 is 10..20 inclusive and x2 below is 20..30.
                // Both are drawn again at every evaluation and stored in fields, replacing the
                // previous turn's values.
                x1 = random1.nextInt(11) + min1;
            
                // переменная принимающая случайное число
                int min2 = 20;
                random2 = new Random();
                x2 = random2.nextInt(11) + min2;
            
                // сообщения, варианты исхода хода игроков
                String A = "Барсик поцарапал Мурзика на " + String.valueOf(x1);
                String B = "Барсик укусил Мурзика на " + String.valueOf(x2);
                // C and D differ only in the amount they report: C is used for healing from a pair
                // (x1), D for healing from a triple (x2).
                String C = "Барсик восстановился на " + String.valueOf(x1);
                String D = "Барсик восстановился на " + String.valueOf(x2);
            
                // проверка результатов рандомных слотов и принятие мер в зависимотии от результата
                if (result111.equals("111")) {
                    // Reached on three 1s. Triples are checked before any pair pattern, so a
                    // triple, which would also fit every pair string, counts once, for x2. Among
                    // triples only 2s heal the player who spun; the others take x2 from the
                    // opponent. Pairs are then tried in this order: outer reels, first two, last
                    // two. A pair of 2s heals by x1 and any other pair takes x1. Any two equal
                    // reels fit one of these patterns, so only three different symbols, such as
                    // 1,2,3, skip every branch and leave health unchanged.
                    sH -= x2;
                    hitView.setText(B);
                    // Health is not clamped, so sH can drop below zero here. ProgressBar limits
                    // its progress to 0..max, so the bar simply shows empty.
                    pvSH.setProgress(sH);
                    // Animates the label on the damaged player's side; on a heal, bTextCure pulses
                    // the bH player's label instead.
                    sTextHit();
                    mpPunch.start();
                    // The matching reels get the animated GIF of their symbol in place of the
                    // still image spinStop set. In a triple all three reels animate.
                    Glide.with(imageView1).asGif().load(R.raw.a1).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a1).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a1).into(imageView3);
                } else if (result111.equals("222")) {
                    // A heal can take bH past 100. The bar stays full while bH keeps the surplus,
                    // and later hits must use it up before the bar drops.
                    bH += x2;
                    hitView.setText(D);
                    pvBH.setProgress(bH);
                    bTextCure();
                    // mpWin plays on heals and mpPunch on hits, so the sound tells the two
                    // outcomes apart.
                    mpWin.start();
                    Glide.with(imageView1).asGif().load(R.raw.a2).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a2).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a2).into(imageView3);
                } else if (result111.equals("333")) {
                    sH -= x2;
                    hitView.setText(B);
                    pvSH.setProgress(sH);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a3).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a3).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a3).into(imageView3);
                } else if (result111.equals("444")) {
                    sH -= x2;
                    hitView.setText(B);
                    pvSH.setProgress(sH);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a4).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a4).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a4).into(imageView3);
                } else if (result111.equals("555")) {
                    sH -= x2;
                    hitView.setText(B);
                    pvSH.setProgress(sH);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a5).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a5).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a5).into(imageView3);
                } else if (result111.equals("666")) {
                    sH -= x2;
                    hitView.setText(B);
                    pvSH.setProgress(sH);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a6).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a6).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a6).into(imageView3);
                }
            
                else if (result101.equals("101")) {
                    // Outer pair: result101 keeps only reels one and three, so a roll of 3,5,3
                    // gives "303". That takes x1 from sH, and only imageView1 and imageView3
                    // animate.
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a1).into(imageView1);
                    Glide.with(imageView3).asGif().load(R.raw.a1).into(imageView3);
                } else if (result101.equals("202")) {
                    bH += x1;
                    hitView.setText(C);
                    pvBH.setProgress(bH);
                    bTextCure();
                    mpWin.start();
                    Glide.with(imageView1).asGif().load(R.raw.a2).into(imageView1);
                    Glide.with(imageView3).asGif().load(R.raw.a2).into(imageView3);
                } else if (result101.equals("303")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a3).into(imageView1);
                    Glide.with(imageView3).asGif().load(R.raw.a3).into(imageView3);
                } else if (result101.equals("404")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a4).into(imageView1);
                    Glide.with(imageView3).asGif().load(R.raw.a4).into(imageView3);
                } else if (result101.equals("505")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a5).into(imageView1);
                    Glide.with(imageView3).asGif().load(R.raw.a5).into(imageView3);
                } else if (result101.equals("606")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a6).into(imageView1);
                    Glide.with(imageView3).asGif().load(R.raw.a6).into(imageView3);
                }
            
                else if (result110.equals("110")) {
                    // First two reels match, for example 4,4,6 gives result110 "440". This is
                    // reached only when there is no triple and no outer pair.
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a1).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a1).into(imageView2);
                } else if (result110.equals("220")) {
                    bH += x1;
                    hitView.setText(C);
                    pvBH.setProgress(bH);
                    bTextCure();
                    mpWin.start();
                    Glide.with(imageView1).asGif().load(R.raw.a2).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a2).into(imageView2);
                } else if (result110.equals("330")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a3).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a3).into(imageView2);
                } else if (result110.equals("440")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a4).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a4).into(imageView2);
                } else if (result110.equals("550")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a5).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a5).into(imageView2);
                } else if (result110.equals("660")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a6).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a6).into(imageView2);
                }
            
                else if (result011.equals("011")) {
                    // Last two reels match, for example 6,2,2 gives result011 "022", which heals
                    // bH by x1. This is the last pattern, so a roll with three different symbols
                    // passes through with no effect.
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView2).asGif().load(R.raw.a1).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a1).into(imageView3);
                } else if (result011.equals("022")) {
                    bH += x1;
                    hitView.setText(C);
                    pvBH.setProgress(bH);
                    bTextCure();
                    mpWin.start();
                    Glide.with(imageView2).asGif().load(R.raw.a2).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a2).into(imageView3);
                } else if (result011.equals("033")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView2).asGif().load(R.raw.a3).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a3).into(imageView3);
                }
                else if (result011.equals("044")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView2).asGif().load(R.raw.a4).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a4).into(imageView3);
                } else if (result011.equals("055")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView2).asGif().load(R.raw.a5).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a5).into(imageView3);
                } else if (result011.equals("066")) {
                    sH -= x1;
                    pvSH.setProgress(sH);
                    hitView.setText(A);
                    sTextHit();
                    mpPunch.start();
                    Glide.with(imageView2).asGif().load(R.raw.a6).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a6).into(imageView3);
                }
            }
        }, 6000);
    }
    
    // ход Мурзика
    public void sAtack() {
        // проверка может ли игрок сделать ход
        if (sH > 0) {
            // смена изображения игрока на анимированное
            Glide.with(murzikImage).asGif().load(R.raw.player2).into(murzikImage);
            // вывод текста
            tvWin.setText("Ход Мурзика!");
            // метод вызывающий остановку рулеток и обработку результатов
            sSpin();
        } else {
            // метод окончания игры
            gameOver();
        }
    }
    
    /**
     * Runs the sH player's turn, which starts with no tap. It uses the same dice fields, the same
     * timings and the same outcome table as bSpin, but hits lower bH and heals raise sH. It also
     * ends the round: its evaluation turns the button back on, so the next turn waits for the
     * user.
     */
    public void sSpin() {
        // воспроизводим звук старта
        mpStart.start();
        
        // метод эффекта выпадения слотов
        spinStart();
    
        // метод остановки рулеток
        spinStop();
    
        // таймер для расчета результатов
        handler.postDelayed(new Runnable() {
            // Due at the same 6000 ms as in bSpin and posted after spinStop's stops, so the third
            // reel has its final symbol before this runs.
            public void run() {
            
            // переменная для хранения результата рандомного числа
            int min1 = 10;
            random1 = new Random();
            x1 = random1.nextInt(11) + min1;
            
            // переменная для хранения результата рандомного числа
            int min2 = 20;
            random2 = new Random();
            x2 = random2.nextInt(11) + min2;
            
            // результаты хода Мурзика
            
            String A = "Мурзик поцарапал Барсика на " + String.valueOf(x1);
            String B = "Мурзик укусил Барсика на " + String.valueOf(x2);
            String C = "Мурзик восстановился на " + String.valueOf(x1);
            String D = "Мурзик восстановился на " + String.valueOf(x2);
            
            // обработка результата рандомных слотов
            if (result111.equals("111")) {
                // Same outcome order as in bSpin with the roles swapped. Triple 2s or a pair of 2s
                // heal sH; every other match takes x2 (triple) or x1 (pair) from bH.
                bH -= x2;
                hitView.setText(B);
                pvBH.setProgress(bH);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a1).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a1).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a1).into(imageView3);
            } else if (result111.equals("222")) {
                // sH can exceed 100 here, just as bH can in bSpin. The bar stays full while the
                // number keeps the surplus.
                sH += x2;
                hitView.setText(D);
                pvSH.setProgress(sH);
                sTextCure();
                mpWin.start();
                Glide.with(imageView1).asGif().load(R.raw.a2).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a2).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a2).into(imageView3);
            } else if (result111.equals("333")) {
                bH -= x2;
                hitView.setText(B);
                pvBH.setProgress(bH);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a3).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a3).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a3).into(imageView3);
            } else if (result111.equals("444")) {
                bH -= x2;
                hitView.setText(B);
                pvBH.setProgress(bH);
                bTextHit();
                mpPunch.start();
                    Glide.with(imageView1).asGif().load(R.raw.a4).into(imageView1);
                    Glide.with(imageView2).asGif().load(R.raw.a4).into(imageView2);
                    Glide.with(imageView3).asGif().load(R.raw.a4).into(imageView3);
            } else if (result111.equals("555")) {
                bH -= x2;
                hitView.setText(B);
                pvBH.setProgress(bH);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a5).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a5).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a5).into(imageView3);
            } else if (result111.equals("666")) {
                bH -= x2;
                hitView.setText(B);
                pvBH.setProgress(bH);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a6).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a6).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a6).into(imageView3);
            }
            
            else if (result101.equals("101")) {
                // Outer pair, for example 5,1,5 gives "505", and bH loses x1, somewhere from 10 to
                // 20.
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a1).into(imageView1);
                Glide.with(imageView3).asGif().load(R.raw.a1).into(imageView3);
            } else if (result101.equals("202")) {
                sH += x1;
                pvSH.setProgress(sH);
                hitView.setText(C);
                sTextCure();
                mpWin.start();
                Glide.with(imageView1).asGif().load(R.raw.a2).into(imageView1);
                Glide.with(imageView3).asGif().load(R.raw.a2).into(imageView3);
            } else if (result101.equals("303")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a3).into(imageView1);
                Glide.with(imageView3).asGif().load(R.raw.a3).into(imageView3);
            } else if (result101.equals("404")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a4).into(imageView1);
                Glide.with(imageView3).asGif().load(R.raw.a4).into(imageView3);
            } else if (result101.equals("505")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a5).into(imageView1);
                Glide.with(imageView3).asGif().load(R.raw.a5).into(imageView3);
            } else if (result101.equals("606")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a6).into(imageView1);
                Glide.with(imageView3).asGif().load(R.raw.a6).into(imageView3);
            }
            
            else if (result110.equals("110")) {
                // First-two pair, for example 2,2,5 gives "220" and heals sH by x1.
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a1).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a1).into(imageView2);
            } else if (result110.equals("220")) {
                sH += x1;
                pvSH.setProgress(sH);
                hitView.setText(C);
                sTextCure();
                mpWin.start();
                Glide.with(imageView1).asGif().load(R.raw.a2).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a2).into(imageView2);
            } else if (result110.equals("330")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a3).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a3).into(imageView2);
            } else if (result110.equals("440")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a4).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a4).into(imageView2);
            } else if (result110.equals("550")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a5).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a5).into(imageView2);
            } else if (result110.equals("660")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView1).asGif().load(R.raw.a6).into(imageView1);
                Glide.with(imageView2).asGif().load(R.raw.a6).into(imageView2);
            }
            
            else if (result011.equals("011")) {
                // Last-two pair, for example 3,6,6 gives "066" and takes x1 from bH.
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView2).asGif().load(R.raw.a1).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a1).into(imageView3);
            } else if (result011.equals("022")) {
                sH += x1;
                pvSH.setProgress(sH);
                hitView.setText(C);
                sTextCure();
                mpWin.start();
                Glide.with(imageView2).asGif().load(R.raw.a2).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a2).into(imageView3);
            } else if (result011.equals("033")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView2).asGif().load(R.raw.a3).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a3).into(imageView3);
            } else if (result011.equals("044")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView2).asGif().load(R.raw.a4).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a4).into(imageView3);
            } else if (result011.equals("055")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView2).asGif().load(R.raw.a5).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a5).into(imageView3);
            } else if (result011.equals("066")) {
                bH -= x1;
                pvBH.setProgress(bH);
                hitView.setText(A);
                bTextHit();
                mpPunch.start();
                Glide.with(imageView2).asGif().load(R.raw.a6).into(imageView2);
                Glide.with(imageView3).asGif().load(R.raw.a6).into(imageView3);
            }
            
            // возвращаем изображения в первоначальное состояние
            murzikImage.setImageResource(R.drawable.player2);
            
            // включение кнопки-старт для обработки нажатия
            btnSpin.setEnabled(true);
            // Turning the button back on here, after the sH player's result, gives control back to
            // the user. It happens even if bH has just fallen to 0 or below; the loss then shows
            // when the next tap reaches bAtack.
            btnSpin.setVisibility(View.VISIBLE);
            
            // выводим сообщение
            tvWin.setText("Ваш ход");
            }
        }, 6000);
    }
    
    // метод окончания игры, проверяет здоровье игроков и выводит текстовое сообщение
    public void gameOver() {
        // Called from bAtack or sAtack at the start of a turn, so a player at 0 or below is
        // declared the loser only when their own next turn would begin. For the bH player that is
        // the next tap on the button.
        if (bH < 1) {
            tvWin.setText("Барсик проиграл!");
            btnSpin.setEnabled(false);
            btnSpin.setVisibility(View.INVISIBLE);
        }
        // Tested on its own rather than with else, so if both healths were below 1, the sH message
        // is the one left on screen.
        if (sH < 1) {
            tvWin.setText("Мурзик проиграл!");
            btnSpin.setEnabled(false);
            btnSpin.setVisibility(View.INVISIBLE);
        }
    }
    
    // метод эффекта выпадения на рулетках рандомных слотов
    public void spinStart() {
        
        // Starts the spinning GIFs half a second apart, at 1000, 1500 and 2000 ms. spinStop's
        // stops come at 5000, 5500 and 6000 ms, so each reel spins for four seconds.
        handler.postDelayed(new Runnable() {
            public void run() {
                Glide.with(imageView1).asGif().load(R.raw.slotmove1).into(imageView1);
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            public void run() {
                Glide.with(imageView2).asGif().load(R.raw.slotmove2).into(imageView2);
            }
        }, 1500);
        handler.postDelayed(new Runnable() {
            public void run() {
                Glide.with(imageView3).asGif().load(R.raw.slotmove3).into(imageView3);
            }
        }, 2000);
    }
    
    // метод остановки рандомных слотов
    public void spinStop() {
        // отключаем кнопку старт
        btnSpin.setEnabled(false);
        // Hiding and disabling the button right away, while the tap is still being handled, keeps
        // a second tap from starting an overlapping turn. Only sSpin's evaluation and newGame turn
        // it back on.
        btnSpin.setVisibility(View.INVISIBLE);
        
        // получаем случайные цифры
        random = new Random();
        // nextInt(6) + 1 gives a die from 1 to 6 for each reel. The values have to stay single
        // digits, because the result strings match by character position.
        randInt1 = random.nextInt(6) + 1;
        randInt2 = random.nextInt(6) + 1;
        randInt3 = random.nextInt(6) + 1;
        
        // переводим цифры в сроку для определения результата рандомных слотов
        rand1 = Integer.toString(randInt1);
        // The string forms feed the pattern matching, while randInt1..3 pick the still images at
        // each reel stop.
        rand2 = Integer.toString(randInt2);
        rand3 = Integer.toString(randInt3);
    
        // варианты результатов
        result111 = rand1 + rand2 + rand3;
        // Example: rolls 4,2,4 give result111 "424", result011 "024", result110 "420" and
        // result101 "404". Only result101 has the doubled form the evaluation tests for, so this
        // counts as an outer pair of 4s.
        result011 = "0" + rand2 + rand3;
        result110 = rand1 + rand2 + "0";
        result101 = rand1 + "0" + rand3;
        
        // обратаботка результатов рандомных слотов после задержки. 
        // время задержки увеличивается по мере остановки рулеток
        // установка изображений, воспроизведение звука остановки, эффект вибрации
        handler.postDelayed(new Runnable() {
            // The three stops fire at 5000, 5500 and 6000 ms and stop reels one, two and three in
            // turn, each with a 100 ms vibration and the stop sound.
            public void run() {
    
                // randInt1 is 1..6, so exactly one of these six tests matches. The drawable shown
                // has the same index as the die, which is also the index of the GIF the evaluation
                // loads.
                if (randInt1 == 1) {
                    imageView1.setImageResource(R.drawable.a1);
                }
                if (randInt1 == 2) {
                    imageView1.setImageResource(R.drawable.a2);
                }
                if (randInt1 == 3) {
                    imageView1.setImageResource(R.drawable.a3);
                }
                if (randInt1 == 4) {
                    imageView1.setImageResource(R.drawable.a4);
                }
                if (randInt1 == 5) {
                    imageView1.setImageResource(R.drawable.a5);
                }
                if (randInt1 == 6) {
                    imageView1.setImageResource(R.drawable.a6);
                }
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(100);
                mpStop.start();
            }
        }, 5000);
        handler.postDelayed(new Runnable() {
            public void run() {
    
                if (randInt2 == 1) {
                    imageView2.setImageResource(R.drawable.a1);
                }
                if (randInt2 == 2) {
                    imageView2.setImageResource(R.drawable.a2);
                }
                if (randInt2 == 3) {
                    imageView2.setImageResource(R.drawable.a3);
                }
                if (randInt2 == 4) {
                    imageView2.setImageResource(R.drawable.a4);
                }
                if (randInt2 == 5) {
                    imageView2.setImageResource(R.drawable.a5);
                }
                if (randInt2 == 6) {
                    imageView2.setImageResource(R.drawable.a6);
                }
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(100);
                mpStop.start();
            }
        }, 5500);
        // The third stop is due at 6000 ms, the same delay the evaluations in bSpin and sSpin use.
        handler.postDelayed(new Runnable() {
            public void run() {
    
                if (randInt3 == 1) {
                    imageView3.setImageResource(R.drawable.a1);
                }
                if (randInt3 == 2) {
                    imageView3.setImageResource(R.drawable.a2);
                }
                if (randInt3 == 3) {
                    imageView3.setImageResource(R.drawable.a3);
                }
                if (randInt3 == 4) {
                    imageView3.setImageResource(R.drawable.a4);
                }
                if (randInt3 == 5) {
                    imageView3.setImageResource(R.drawable.a5);
                }
                if (randInt3 == 6) {
                    imageView3.setImageResource(R.drawable.a6);
                }
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(100);
                mpStop.start();
            }
        }, 6000);
    }
    
    // метод включения и выключения звука
    public void soundOnOff() {
    
        // sound is 1 while sound is on. Each call flips it and sets all four players to the
        // matching volume, without pausing or stopping them.
        if (sound == 1) {
    
            float log = 0;
            // With log = 0, this is 1 - ln(100)/ln(100) = 0, which mutes every player; sounds
            // started later still play, just silently.
            log = (float)(1-(Math.log(MAX_VOLUME+log)/Math.log(MAX_VOLUME)));
            mpStop.setVolume(log, log);
            mpStart.setVolume(log, log);
            mpPunch.setVolume(log, log);
            mpWin.setVolume(log, log);
            Toast.makeText(getApplicationContext(), "Sound off", Toast.LENGTH_LONG).show();
            sound = 0;
        }
        else {
            float log = 40;
            // With log = 40, this is 1 - ln(60)/ln(100), the same starting level onCreate sets, so
            // turning sound back on restores the volume the app opened with.
            log = (float)(1-(Math.log(MAX_VOLUME-log)/Math.log(MAX_VOLUME)));
            mpStop.setVolume(log, log);
            mpStart.setVolume(log, log);
            mpPunch.setVolume(log, log);
            mpWin.setVolume(log, log);
            Toast.makeText(getApplicationContext(), "Sound on", Toast.LENGTH_LONG).show();
            sound = 1;
        }
    }
    
    // эффект для текстовых полей результатов
    public void bTextHit() {
        // Grows the bH player's label from zero height to full over 2000 ms, ending with a bounce.
        // It runs when the bH player takes damage.
        ObjectAnimator anim = ObjectAnimator.ofFloat(betText, "ScaleY", 0f, 1f);
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(2000);
        anim.start();
    }
    /**
     * Same bounce on superText, run when the sH player takes damage.
     */
    public void sTextHit() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(superText, "ScaleY", 0f, 1f);
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(2000);
        anim.start();
    }
    
    public void bTextCure() {
        // Fades the label in over 700 ms. A repeat count of 4 with REVERSE plays five passes (in,
        // out, in, out, in), 3500 ms in all, and ends fully visible.
        ObjectAnimator anim = ObjectAnimator.ofFloat(betText, "Alpha", 0f, 1f);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(4);
        anim.setDuration(700);
        anim.start();
    }
    /**
     * Same fade pulse on superText, run when the sH player heals.
     */
    public void sTextCure() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(superText, "Alpha", 0f, 1f);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(4);
        anim.setDuration(700);
        anim.start();
    }
    
    // метод закрытия приложения
    @Override
    public void onBackPressed() {
        // Closes the activity outright instead of using the default back behaviour. Pending
        // Handler callbacks are cancelled in onDestroy.
        finish();
    }
    
    // при закрытии снимаем отложенные задачи и освобождаем звуки
    @Override
    protected void onDestroy() {
        // Callbacks are removed before the players are released, so no pending reel stop or result
        // Runnable can call start on a MediaPlayer that has already been released.
        handler.removeCallbacksAndMessages(null);
        mpStop.release();
        mpStart.release();
        mpPunch.release();
        mpWin.release();
        super.onDestroy();
    }
    
}
